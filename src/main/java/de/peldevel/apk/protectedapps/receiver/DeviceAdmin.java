/*
 * Device admin receiver keeping the platform's default callback behavior.
 */
package de.peldevel.apk.protectedapps.receiver;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmin extends DeviceAdminReceiver {
}
