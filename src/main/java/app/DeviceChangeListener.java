/*
 * Forwards every input device add, change and remove to its GamepadController, which rescans all
 * devices; the device ID passed in is ignored.
 */
package app;

import android.hardware.input.InputManager;

public final class DeviceChangeListener implements InputManager.InputDeviceListener {
  public final GamepadController owner;

  public DeviceChangeListener(GamepadController owner) {
    this.owner = owner;
  }

  @Override
  public final void onInputDeviceAdded(int deviceId) {
    this.owner.refreshDevices();
  }

  @Override
  public final void onInputDeviceChanged(int deviceId) {
    this.owner.refreshDevices();
  }

  @Override
  public final void onInputDeviceRemoved(int deviceId) {
    this.owner.refreshDevices();
  }
}
