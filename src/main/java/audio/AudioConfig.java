package audio;

/**
 * The audio module's settings; the app uses the defaults, which carry no values of their own.
 */
public class AudioConfig {
}
