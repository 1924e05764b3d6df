/*
 * Dispatches one of three deferred jobs on run(), chosen by the kind set in each constructor. Kind
 * 0 handles a purchase-update result for a PurchaseManager, acknowledging each purchase on success
 * or completing the pending request with a mapped code. Kind 1 finishes billing setup, ending the
 * connection on failure, then notifies the ready callback in every case. Kind 2 routes a transport
 * event through a named backend and submits the result to an executor as a StoreTask.
 */
package app;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import billing.SetupListener;
import k.e_2;

final public class TaskRunnable implements Runnable {
    /**
     * Values 0 and 1 select the purchase and setup branches of run(); any other value selects the
     * transport branch.
     */
    public final int kind;
    public final Object target;
    public final Object event;
    public final Object extra;

    public TaskRunnable(SetupListener arg, e_2 event, ReadyCallback callback) {
        this.kind = 1;
        this.target = arg;
        this.event = event;
        this.extra = callback;
    }

    public TaskRunnable(PurchaseManager arg, e_2 event, List purchases) {
        this.kind = 0;
        this.target = arg;
        this.event = event;
        this.extra = purchases;
    }

    public TaskRunnable(t.a arg, o.j_2 context, o.o_2 unused, o.i event) {
        this.kind = 2;
        this.target = arg;
        this.event = context;
        this.extra = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PurchaseManager manager = (PurchaseManager) this.target;
                manager.getClass();
                int responseCode = ((e_2) this.event).a;
                // Acknowledgement needs code 0, a non-null purchase list and a live client;
                // failing any of these falls through to the mapping below.
                if (responseCode == 0) {
                    List purchases = (List) this.extra;
                    if (purchases != null) {
                        k.b billingClient = manager.billingClient;
                        if (billingClient != null) {
                            Iterator it = purchases.iterator();
                            while (it.hasNext()) {
                                final Purchase purchase = (Purchase) it.next();
                                manager.acknowledgePurchase(purchase, new PurchaseListenerAdapter(manager));
                            }
                            return;
                        }
                    }
                }
                // Code 1 maps to 2 and every other code, including 0 with no purchases or no
                // client, maps to 3.
                if (responseCode == 1) {
                    responseCode = 2;
                } else {
                    responseCode = 3;
                }
                manager.completePending(responseCode);
                return;
            }
            case 1: {
                SetupListener arg = (SetupListener) this.target;
                arg.getClass();
                e_2 result = (e_2) this.event;
                Object callback = this.extra;
                // The ready callback still runs after a failed setup; the connection is only ended
                // first.
                if (result.a != 0) {
                    ((PurchaseManager) arg.manager).endConnection();
                }
                ((ReadyCallback) callback).onReady();
                return;
            }
            default: {
                o.j_2 context = (o.j_2) this.event;
                o.i event = (o.i) this.extra;
                t.a scheduler = (t.a) this.target;
                scheduler.getClass();
                Logger logger = t.a.f;
                try {
                    p.h_2 backend = scheduler.c.a(context.a);
                    // An unregistered backend name is logged and the event is dropped without
                    // scheduling.
                    if (backend == null) {
                        String name = context.a;
                        String err = "Transport backend '" + name + "' is not registered";
                        logger.warning(err);
                        new IllegalArgumentException(err);
                        return;
                    }
                    o.i transformed = ((m.d_2) backend).a(event);
                    w.c_2 exec = scheduler.e;
                    StoreTask task = new StoreTask(scheduler, context, transformed, 1);
                    ((v.h_2) exec).f(task);
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
        }
    }
}
