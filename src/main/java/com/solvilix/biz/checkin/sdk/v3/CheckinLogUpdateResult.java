package com.solvilix.biz.checkin.sdk.v3;

/**
 * What a check-in log update broadcast carries, as CheckinReceiverHandler.parseCheckinLog reads it
 * from the intent.
 */
public class CheckinLogUpdateResult {
}
