/*
 * Receiver with no behavior beyond what HomeReceiverBase provides.
 */
package de.peldevel.apk.protectedapps.receiver;

public class Areceiver extends HomeReceiverBase {
 
}
