package mob;

/**
 * Shares through MobTech's share SDK for a screen's SharingHost.
 */
public class MobSharing {
}
