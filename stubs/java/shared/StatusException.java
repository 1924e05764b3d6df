// Stand-in for Play Core's status exception; not that library's code.
package shared;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
  public final Status status;

  public StatusException(Status status) {
    super(status.statusMessage);
    this.status = status;
  }
}
