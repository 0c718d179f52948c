package imagecache;

/**
 * The cache of the pictures that a screen's SharingHost shares.
 */
public class ImageCache {
}
