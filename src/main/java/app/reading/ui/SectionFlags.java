/*
 * Three boolean flags, all false by default, passed as one instance to WsVocabAdapter's holders.
 */
package app.reading.ui;

public class SectionFlags {

    public boolean hasAi = false;

    public boolean hasOld = false;

    public boolean hasSpecial = false;
}
