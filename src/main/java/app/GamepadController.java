/*
 * Tracks one external gamepad (primary) and one external alphabetic keyboard (secondary), turns
 * their key presses into button bit masks and sends the combined mask to native code. The
 * constructor registers a DeviceChangeListener and runs an initial scan; each later device add,
 * change or remove reruns refreshDevices, which picks the device IDs that handleKeyEvent compares
 * against. Each device keeps its own held-button mask, and every change sends the union of both.
 * Touch input bypasses this state: sendMotionEvent is static and converts one pointer straight to
 * normalized coordinates.
 */
package app;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class GamepadController {
  /**
   * Device ID 0 means no device of that kind is selected; refreshDevices stores 0 when nothing
   * qualifies.
   */
  public int primaryDeviceId;
  public int secondaryDeviceId;
  /**
   * Held-button bit masks, indexed by the values mapPadKey returns; bit 7 is derived rather than
   * pressed.
   */
  public int primaryButtons;
  public int secondaryButtons;
  public final DeviceChangeListener deviceListener;
  public InputManager inputManager;

  public GamepadController() {
    this.primaryDeviceId = 0;
    this.secondaryDeviceId = 0;
    this.primaryButtons = 0;
    this.secondaryButtons = 0;
    this.deviceListener = new DeviceChangeListener(this);
    // Needs MainActivity.instance set before construction. A null handler makes input device
    // callbacks arrive on the constructing thread's looper.
    this.inputManager = (InputManager) MainActivity.instance.getSystemService(Context.INPUT_SERVICE);
    this.inputManager.registerInputDeviceListener(this.deviceListener, null);
    this.refreshDevices();
  }

  /**
   * Returns false only for events from devices other than the two selected ones; events from a
   * selected device report handled even when the key maps to no button.
   */
  public final boolean handleKeyEvent(int keyCode, KeyEvent event, boolean pressed) {
    int deviceId = event.getDeviceId();
    if (deviceId == this.primaryDeviceId) {
      int index = GamepadController.mapPadKey(this, keyCode, true);
      if (index >= 0) {
        int mask = (1 << index);
        if (pressed) {
          this.primaryButtons |= mask;
        } else {
          this.primaryButtons &= (~mask);
        }
        // With only up or down held (bits 2-3, mask 12) and no left or right (mask 3), bit 7 (128)
        // is added to the held buttons. Otherwise bit 7 is cleared. Pressing DPAD_UP alone
        // turns 8 into 136.
        if ((this.primaryButtons & 12) != 0 && (this.primaryButtons & 3) == 0) {
          this.primaryButtons |= 128;
        } else {
          this.primaryButtons &= (~128);
        }
        // Shifting by 8 folds gamepad B (bit 12) and Y (bit 13) onto bits 4 and 5, so B sends as A
        // and Y as X while the stored mask keeps them apart: holding B alone stores 4096 and sends
        // 4096 | 16 = 4112.
        NativeBridge.sendKeyMask(this.secondaryButtons | (((this.primaryButtons >> 8) | this.primaryButtons)));
        return true;
      }
    } else {
      if (deviceId != this.secondaryDeviceId) {
        return false;
      }
      // The keyboard uses the keyboard layout of mapPadKey, so its mask only reaches bits 0 to 7.
      int index = GamepadController.mapPadKey(this, keyCode, false);
      if (index >= 0) {
        int mask = (1 << index);
        if (pressed) {
          this.secondaryButtons |= mask;
        } else {
          this.secondaryButtons &= (~mask);
        }
        // Same up-or-down-only rule as the gamepad, applied to the keyboard mask.
        if ((this.secondaryButtons & 12) != 0 && (this.secondaryButtons & 3) == 0) {
          this.secondaryButtons |= 128;
        } else {
          this.secondaryButtons &= (~128);
        }
        NativeBridge.sendKeyMask(this.secondaryButtons | primaryButtons | this.primaryButtons >> 8);
      }
      return true;
    }
    return true;
  }

  // Maps a key code to its button bit; padKey selects the gamepad layout, otherwise the keyboard layout
  private static int mapPadKey(GamepadController ctx, int keyCode, boolean padKey) {
    // -1 marks an unmapped key, which callers skip.
    int mappedIndex = -1;
    // Directions are checked first, so both layouts share bits 0 to 3.
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      mappedIndex = 0;
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      mappedIndex = 1;
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      mappedIndex = 2;
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      mappedIndex = 3;
    } else if (padKey) {
      if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
        mappedIndex = 4;
      } else if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
        mappedIndex = 5;
      } else if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
        mappedIndex = 6;
      } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
        // B and Y take bits 12 and 13, outside the keyboard range, and are merged onto bits 4 and
        // 5 when the mask is sent.
        mappedIndex = 12;
      } else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
        mappedIndex = 13;
      }
    } else {
      if (keyCode == KeyEvent.KEYCODE_X) {
        mappedIndex = 4;
      } else if (keyCode == KeyEvent.KEYCODE_Z) {
        mappedIndex = 5;
      } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
        mappedIndex = 6;
      }
    }
    return mappedIndex;
  }

  /**
   * Maps a pointer from view pixels to [-1, 1] on both axes with y pointing up; width and height
   * must be nonzero. In a 1000 x 500 view, a touch at (750, 125) sends u = 0.5, v = 0.5.
   */
  public static void sendMotionEvent(MotionEvent event, int pointerIndex, float width, float height, int buttonId) {
    int id = event.getPointerId(pointerIndex);
    float x = event.getX(pointerIndex);
    float y = event.getY(pointerIndex);
    float u = -1.0f + 2.0f * x / width;
    float v = 1.0f - 2.0f * y / height;
    NativeBridge.sendTouch(id, u, v, buttonId);
  }

  /**
   * Keeps each current selection if it still qualifies, and otherwise switches to the first
   * qualifying device in the returned order, or 0 if none qualifies.
   */
  public final void refreshDevices() {
    int[] deviceIds = this.inputManager.getInputDeviceIds();
    boolean hasPrimary = false;
    int newPrimaryId = 0;
    boolean hasSecondary = false;
    int newSecondaryId = 0;
    for (int deviceId : deviceIds) {
      InputDevice device = inputManager.getInputDevice(deviceId);
      // Virtual and built-in devices are skipped, so only external hardware can be selected.
      if (device == null || device.isVirtual() || !device.isExternal()) {
        continue;
      }
      int sources = device.getSources();
      // A gamepad must report the gamepad source plus a d-pad or joystick source; a device
      // matching this is never also considered as a keyboard.
      if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD &&
              ((sources & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD ||
                      (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
        if (newPrimaryId == 0) {
          newPrimaryId = deviceId;
        }
        if (deviceId == primaryDeviceId) {
          hasPrimary = true;
        }
      } else if ((sources & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD &&
              device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
        if (newSecondaryId == 0) {
          newSecondaryId = deviceId;
        }
        if (deviceId == secondaryDeviceId) {
          hasSecondary = true;
        }
      }
    }
    if (!hasPrimary) {
      primaryDeviceId = newPrimaryId;
    }
    if (!hasSecondary) {
      secondaryDeviceId = newSecondaryId;
    }
    // Tells native code whether at least one device is selected.
    NativeBridge.setActive(primaryDeviceId != 0 || secondaryDeviceId != 0);
  }
}
