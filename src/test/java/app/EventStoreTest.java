/*
 * Tests the event store against an in-memory SQLite database by running TaskRunnable and StoreTask
 * directly and checking table contents with plain SQL. The store's time supplier returns now[0],
 * so a test moves time by assigning it. store takes a size limit and a second limit, which go
 * together into one config object.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
  private final long[] now = {1000};

  private v.h_2 store(long limit, int blob) {
    // SQLiteDatabase.create(null) opens a fresh in-memory database, so every store starts with
    // empty tables.
    return new v.h_2(SQLiteDatabase.create(null), () -> now[0], new v.a(limit, blob), () -> "com.example.game");
  }

  private static o.j_2 ctx(String backend) {
    return new o.j_2(backend, new byte[]{1, 2}, y.a.Priority.HIGHEST);
  }

  private static o.i event(int size, Integer code) {
    byte[] bytes = new byte[size];
    for (int i = 0; i < size; i++) bytes[i] = (byte) i;
    return new o.i("src", code, new o.l_2(new l.b("json"), bytes), 100, 200, Map.of("k", "v"));
  }

  private static String query(v.h_2 s, String sql) {
    return DatabaseUtils.stringForQuery(s.a(), sql, null);
  }

  @Test
  public void schedulesEventsOfRegisteredBackendsOnly() {
    v.h_2 s = store(1 << 20, 100);
    t.a scheduler = new t.a(Map.of("cct", new m.d_2(Map.of("sdk", "35"))), s);
    o.j_2 c = ctx("cct");
    new TaskRunnable(scheduler, c, new o.o_2(), event(3, 7)).run();
    new TaskRunnable(scheduler, c, new o.o_2(), event(3, 7)).run();
    // This context's backend is missing from the scheduler's map, and the expected count of 2
    // shows that its event is not stored.
    new TaskRunnable(scheduler, ctx("gone"), new o.o_2(), event(3, 7)).run();
    assertEquals("2", query(s, "SELECT COUNT(*) FROM events"));
    // One context row, reused; each event carries its own and the backend's metadata.
    assertEquals("cct 2", query(s, "SELECT GROUP_CONCAT(backend_name || ' ' || priority) FROM transport_contexts"));
    assertEquals("k sdk k sdk", query(s, "SELECT GROUP_CONCAT(name, ' ') FROM event_metadata"));
    // The two events of the registered backend give two requests, and the second is expected to be
    // the context followed by 1 and false.
    assertEquals(2, scheduler.a.requests.size());
    assertArrayEquals(new Object[]{c, 1, false}, scheduler.a.requests.get(1));
  }

  @Test
  public void storesInlineAndChunkedPayloadsAndReadsThemBack() {
    // With the second limit at 4, the test expects two event_payloads rows for the 4-byte and
    // 7-byte payloads, and both payloads must still read back byte for byte.
    v.h_2 s = store(1 << 20, 4);
    o.j_2 c = ctx("cct");
    o.i[] events = {event(4, null), event(7, 9)};
    // Kind 3 applies a write to the database, and kind 2 below reads cursor rows into the list.
    for (o.i e : events) new StoreTask(s, e, c, 3).apply(s.a());
    assertEquals("2", query(s, "SELECT COUNT(*) FROM event_payloads"));
    ArrayList<v.b> read = new ArrayList<>();
    try (Cursor cur = s.a().rawQuery("SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload,"
        + " code, inline FROM events ORDER BY _id", null)) {
      new StoreTask(s, read, c, 2).apply(cur);
    }
    assertEquals(2, read.size());
    for (int n = 0; n < 2; n++) {
      o.i got = read.get(n).c;
      // Ids count up from 1 in insertion order on a fresh database.
      assertEquals(n + 1, read.get(n).a);
      assertArrayEquals(events[n].c.b, got.c.b);
      assertEquals("json src 100 200", got.c.a.a + " " + got.a + " " + got.d + " " + got.e);
      assertEquals(events[n].b, got.b);
    }
  }

  @Test
  public void fullStoreCountsCacheFull() {
    // A size limit of 1 byte is already exceeded, so the write returns -1 and instead records one
    // drop for source src with reason 2.
    v.h_2 s = store(1, 4);
    assertEquals(-1L, new StoreTask(s, event(3, null), ctx("cct"), 3).apply(s.a()));
    assertEquals("0", query(s, "SELECT COUNT(*) FROM events"));
    assertEquals("src 2 1", query(s, "SELECT log_source || ' ' || reason || ' ' || events_dropped_count"
        + " FROM log_event_dropped"));
  }

  @Test
  public void metricsGroupDropsBySourceAndMapUnknownReasons() {
    v.h_2 s = store(1 << 20, 4);
    now[0] = 5000;
    // Three drop rows: source a twice, with reasons 2 and 0, and source b with reason 9.
    s.a().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
        new Object[]{"a", 2, 3, "b", 9, 5, "a", 0, 1});
    ShadowLog.clear();
    r.b m;
    try (Cursor cur = s.a().rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", null)) {
      m = (r.b) new StoreTask(s, new HashMap<>(), new r.a(), 1).apply(cur);
    }
    Map<String, String> drops = new TreeMap<>();
    for (r.f_2 f : m.b) {
      drops.put(f.a, f.b.stream().map(e -> e.b + "=" + e.a).collect(Collectors.joining(",")));
    }
    // Drops are grouped by source; reason 2 becomes CACHE_FULL, while 0 and the unlisted 9 both
    // become REASON_UNKNOWN.
    assertEquals("{a=CACHE_FULL=3,REASON_UNKNOWN=1, b=REASON_UNKNOWN=5}", drops.toString());
    // Only the unlisted code 9 is logged, not code 0.
    assertEquals(1, ShadowLog.getLogsForTag("SQLiteEventStore").size());
    // The expected pair is the clock's starting 1000 and the 5000 set above.
    assertEquals("1000-5000", m.a.a + "-" + m.a.b);
    // The expected size is page_size times page_count of the live database, paired with the value
    // v.a.f.a.
    long size = Long.parseLong(query(s, "PRAGMA page_size")) * Long.parseLong(query(s, "PRAGMA page_count"));
    assertEquals(size + " " + v.a.f.a, m.c.a.a + " " + m.c.a.b);
    // The package name comes from the last supplier handed to the store.
    assertEquals("com.example.game", m.d);
  }
}
