/*
 * Holds one final Boolean reference, which may be null.
 */
package app.audio;

public class BooleanBox {
    public final Boolean value;

    public BooleanBox(Boolean value){
        this.value=value;
    }
}
