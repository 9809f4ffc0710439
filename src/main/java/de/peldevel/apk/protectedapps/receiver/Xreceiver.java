/*
 * Receiver subclass adding nothing to HomeReceiverBase's action handling.
 */
package de.peldevel.apk.protectedapps.receiver;

public class Xreceiver extends HomeReceiverBase {
 
}
