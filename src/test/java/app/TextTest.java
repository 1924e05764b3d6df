/*
 * Exercises the app's text services through Bridge: plain and styled text drawn into RGBA buffers,
 * text measuring, the soft-keyboard editor and the country picker. Pixel checks read four bytes a
 * pixel, row by row, through alpha() and ink(); the editor and picker tests read the a12 calls,
 * whose second argument is the text as bytes or null.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import engine.EngineCalls;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
  @Before
  public void start() {
    Robolectric.buildActivity(MainActivity.class).setup();
    EngineCalls.clear();
  }

  static String text(Object[] a12) {
    return a12[1] == null ? null : new String((byte[]) a12[1], StandardCharsets.UTF_8);
  }

  static int alpha(ByteBuffer px, int w, int x, int y) {
    // Pixel (x, y) starts at byte (y * w + x) * 4 and alpha is its fourth byte; for x 2, y 16, w
    // 32 that is byte 2059. The mask turns it into 0 to 255.
    return px.get((y * w + x) * 4 + 3) & 0xff;
  }

  /** {minX, minY, maxX, maxY} of the pixels that are not transparent. */
  static int[] ink(ByteBuffer px, int w, int h) {
    // Starts inverted so any inked pixel shrinks it; a fully transparent image gives back {w, h,
    // -1, -1}, with each min above its max.
    int[] box = {w, h, -1, -1};
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (alpha(px, w, x, y) > 0) {
          box = new int[] {Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
        }
      }
    }
    return box;
  }

  @Test
  public void badgeCentresTextAndDrawsWhiteCircle() throws Throwable {
    ByteBuffer px = ByteBuffer.allocateDirect(32 * 32 * 4);
    Bridge.call("layoutPlainText", common.Helpers.toBuffer("8"), 32f, false, px, 32, 32, 0);
    int[] box = ink(px, 32, 32);
    // minX + maxX near 31 puts the ink's centre near 15.5, the middle of columns 0 to 31; rows are
    // checked the same way.
    assertTrue(box[2] - box[0] > 6 && Math.abs(box[0] + box[2] - 31) <= 2 && Math.abs(box[1] + box[3] - 31) <= 2);
    Bridge.call("layoutPlainText", common.Helpers.toBuffer("8"), 32f, true, px.clear(), 32, 32, 0);
    assertEquals(0, alpha(px, 32, 0, 0)); // corner outside the circle
    // getInt reads four 0xFF bytes as -1, so pixel (2, 16) is opaque white.
    assertEquals(-1, px.getInt((16 * 32 + 2) * 4)); // white inside its rim
    boolean dark = false;
    for (int i = 0; i < 32 * 32; i++) {
      // A red byte below 128 at full alpha counts as dark ink.
      dark |= (px.get(i * 4) & 0xff) < 128 && alpha(px, 32, i % 32, i / 32) == 255;
    }
    assertTrue(dark); // text shows on the circle
  }

  @Test
  public void styledTextFillsMeasuredBox() throws Throwable {
    ByteBuffer m = ByteBuffer.allocateDirect(28);
    Bridge.call("measureText", common.Helpers.toBuffer("Hg"), true, 40, m);
    // measureText writes 28 bytes, seven 4-byte values, and moves the position past them; they are
    // read back in native byte order.
    assertEquals(28, m.position());
    m.order(ByteOrder.nativeOrder());
    int w = m.getInt(8), h = m.getInt(12);
    assertTrue(m.getInt(4) < -1 && m.getFloat(16) > w / 2 && m.getFloat(20) > 0 && m.getFloat(24) < 0);
    ByteBuffer px = ByteBuffer.allocateDirect(w * h * 4);
    Bridge.call("layoutStyledText", common.Helpers.toBuffer("Hg"), true, 40, 0, px, w, h, 0);
    int[] box = ink(px, w, h);
    // Ink fills the box but leaves its 1 px padding empty.
    assertTrue(box[0] >= 1 && box[0] <= 2 && box[2] <= w - 2 && box[2] >= w - 3);
    assertTrue(box[1] >= 1 && box[1] <= 2 && box[3] <= h - 2 && box[3] >= h - 3);
  }

  @Test
  public void typedTextThenDoneReachEngine() throws Throwable {
    Bridge.call("showTextInput", 0, 0, common.Helpers.toBuffer("ab"), 7L);
    ViewGroup content = MainActivity.instance.findViewById(android.R.id.content);
    NativeEditText editor = (NativeEditText) content.getChildAt(content.getChildCount() - 1);
    InputMethodManager imm = (InputMethodManager) MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    assertTrue(shadowOf(imm).isSoftInputVisible());
    editor.append("c");
    editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
    // Done sends the typed text with the session id, then a second a12 with no text, and the
    // editor is removed and the keyboard hidden.
    assertEquals(2, EngineCalls.named("a12").size());
    assertEquals(7L, EngineCalls.named("a12").get(0)[0]);
    assertEquals("abc", text(EngineCalls.named("a12").get(0)));
    assertNull(text(EngineCalls.last("a12")));
    assertNull(editor.getParent());
    assertFalse(shadowOf(imm).isSoftInputVisible());
  }

  @Test
  public void pickedAndCancelledCountry() throws Throwable {
    Bridge.call("showCountryPicker", 9L);
    ListView list = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
    int row = 0;
    // Each row shows a flag emoji before the country name, so the row is found by its full label.
    while (!"\uD83C\uDDEB\uD83C\uDDF7 France".equals(list.getAdapter().getItem(row).toString())) {
      row++;
    }
    list.performItemClick(null, row, row);
    assertEquals(9L, EngineCalls.last("a12")[0]);
    assertEquals("FR", text(EngineCalls.last("a12")));
    Bridge.call("showCountryPicker", 9L);
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    // The cancel reaches the app only once the main looper runs; it then sends a second a12 with
    // null text.
    ShadowLooper.idleMainLooper();
    assertEquals(2, EngineCalls.named("a12").size());
    assertNull(text(EngineCalls.last("a12")));
  }
}
