package renderer;

/**
 * Base of the models a BindingRenderer shows.
 */
public class RenderModel {
}
