/*
 * Turns case-update pusher broadcasts into reactions on screens that subclass this fragment. A
 * subclass calls one of the protected setter methods to build a receiver, which is stored in one
 * of four fields. onResume registers every non-null receiver with LocalBroadcastManager under
 * fixed action names, and onPause unregisters them, so broadcasts arrive only while the fragment
 * is resumed. Each field is filled at most once, so the first setter called for a field decides
 * its behaviour. Syndromes and features broadcasts pass through handleCaseUpdate, which briefly
 * blocks touches on a RecyclerView; the syndromes variants also drive previous/next navigation or
 * install a confirm listener through deferUntilReady.
 */
package com.miterix.face2gene.fragments.clinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Toast;

import com.miterix.face2gene.R;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.listeners.ConfirmListener;
import com.miterix.face2gene.listeners.DismissCallback;
import com.miterix.face2gene.listeners.PreviousNextListener;
import com.miterix.face2gene.listeners.RetryCallback;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.pusher.PusherBroadcasts;

/*
* Fragment that registers its pusher broadcast receivers while it is resumed.
* */

public class ReceiverFragment extends BaseFragment {

    /**
     * Each receiver stays null until its setter runs, and a null field is skipped on both
     * registration and unregistration.
     */
    private BroadcastReceiver syndromesReceiver;
    private BroadcastReceiver featuresReceiver;
    private BroadcastReceiver frontalImageReceiver;
    private BroadcastReceiver imageTypeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A setter must run before this point for its receiver to be registered; a receiver set after
     * resume is first registered at the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Add pusher listeners
        if (syndromesReceiver != null) {
            // The one syndromes receiver is registered under both the ready and the updating
            // actions, and onReceive tells them apart by the intent action.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(syndromesReceiver, new IntentFilter("pusher_ready_syndromes_broadcast_receiver"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(syndromesReceiver, new IntentFilter("pusher_updating_syndromes_broadcast_receiver"));
        }

        if (featuresReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(featuresReceiver, new IntentFilter("pusher_ready_features_broadcast_receiver"));
        }

        if (frontalImageReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(frontalImageReceiver, new IntentFilter("pusher_frontal_image_changed_receiver"));
        }

        if (imageTypeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(imageTypeReceiver, new IntentFilter("pusher_image_type_resolved_receiver"));
        }
    }

    /**
     * unregisterReceiver drops a receiver from every filter it was registered with, so the single
     * call also removes both syndromes registrations made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (syndromesReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syndromesReceiver);
        }

        if (featuresReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(featuresReceiver);
        }

        if (frontalImageReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(frontalImageReceiver);
        }

        if (imageTypeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(imageTypeReceiver);
        }
    }

    /**
     * Any broadcast on the image-type action calls onDismissed, whatever the intent holds. A
     * second call does nothing because the field is already set.
     */
    protected void setImageTypeListener(final DismissCallback callback) {
        if (imageTypeReceiver == null) {
            imageTypeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (callback != null) {
                        callback.onDismissed();
                    }
                }
            };
        }
    }

    /**
     * Every frontal-image broadcast calls onActionComplete, whatever the intent holds.
     */
    protected void setFrontalImageListener(final RetryCallback callback) {
        if (frontalImageReceiver == null) {
            frontalImageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (callback != null) {
                        callback.onActionComplete();
                    }
                }
            };
        }
    }

    /**
     * A ready broadcast first blocks touches on recyclerView, then calls onNext; an updating
     * broadcast only calls onPrevious. onNext fires even when the broadcast's case ID is not the
     * current case, because the case check lives only inside handleCaseUpdate.
     */
    protected void setSyndromesListener(final RecyclerView recyclerView, final PreviousNextListener nextListener) {
        if (syndromesReceiver == null) {
            syndromesReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing action becomes an empty string, so neither equals check matches
                    // and the broadcast is ignored.
                    String action = intent.getAction() != null ? intent.getAction() : "";
                    if (action.equals("pusher_ready_syndromes_broadcast_receiver")) {
                        handleCaseUpdate(intent, recyclerView);
                        if (nextListener != null) {
                            nextListener.onNext();
                        }
                    } else if (action.equals("pusher_updating_syndromes_broadcast_receiver")) {
                        if (nextListener != null) {
                            nextListener.onPrevious();
                        }

                    }
                }
            };
        }
    }

    /**
     * With a null nextListener, ready broadcasts block touches and install the refine-and-cancel
     * confirm listener, and updating broadcasts do nothing, because that branch acts only through
     * nextListener.
     */
    protected void setSyndromesFragmentListener(final RecyclerView recyclerView, final BaseFragment fragment) {
        setSyndromesListenerWithFragment(recyclerView, null, fragment);
    }

    /**
     * Only ready broadcasts act, by handing callback to the inherited listener's
     * setConfirmListener; nothing happens if listener is null when the broadcast arrives.
     */
    protected void setSyndromesCallback(final ConfirmListener callback) {
        if (syndromesReceiver == null) {
            syndromesReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction() != null ? intent.getAction() : "";
                    if (action.equals("pusher_ready_syndromes_broadcast_receiver")) {
                        if (listener != null) {
                            listener.setConfirmListener(callback);
                        }
                    }
                }
            };
        }
    }

    /**
     * On a ready broadcast this installs the refine-and-cancel confirm listener through
     * deferUntilReady; no touch blocking or navigation happens.
     */
    protected void setSyndromesFragmentCallback(final BaseFragment fragment) {
        if (syndromesReceiver == null) {
            syndromesReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction() != null ? intent.getAction() : "";
                    if (action.equals("pusher_ready_syndromes_broadcast_receiver")) {
                        if (listener != null) {
                            deferUntilReady(fragment);
                        }
                    }
                }
            };
        }
    }

    /**
     * Every features broadcast goes to handleCaseUpdate, which checks itself that the case ID
     * matches.
     */
    protected void setFeaturesListener(final RecyclerView recyclerView) {
        if (featuresReceiver == null) {
            featuresReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleCaseUpdate(intent, recyclerView);
                }
            };
        }
    }

    /**
     * Ready broadcasts run touch blocking, then onNext, then deferUntilReady, in that order.
     * Updating broadcasts clear the current case's suggested syndromes and call onPrevious, but
     * only when nextListener is non-null.
     */
    private void setSyndromesListenerWithFragment(final RecyclerView recyclerView, final PreviousNextListener nextListener, final BaseFragment fragment) {
        if (syndromesReceiver == null) {
            syndromesReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction() != null ? intent.getAction() : "";
                    if (action.equals("pusher_ready_syndromes_broadcast_receiver")) {
                        handleCaseUpdate(intent, recyclerView);
                        if (nextListener != null) {
                            nextListener.onNext();
                        }
                        if (fragment != null) {
                            deferUntilReady(fragment);
                        }
                    } else if (action.equals("pusher_updating_syndromes_broadcast_receiver")) {
                        if (nextListener != null) {
                            CaseRepository.getInstance().getCaseEditor().getCase().getSuggestedSyndromes().clear();
                            nextListener.onPrevious();
                        }
                    }
                }
            };
        }
    }

    // Hands the listener a confirm callback that marks the case refined and cancels the fragment
    private void deferUntilReady(final BaseFragment fragment) {
        if (listener != null) {
            listener.setConfirmListener(new ConfirmListener() {
                @Override
                public void onEditCase() {
                    if (fragment != null) {
                        // The refined flag is set before onCancel, so code run by the cancel
                        // already sees it set.
                        CaseRepository.getInstance().setRefined(true);
                        fragment.onCancel();
                    }
                }
            });
        }
    }

    // To prevent user from interact during update
    private void handleCaseUpdate(Intent intent, final RecyclerView recyclerView) {
        // A broadcast for another case, or one that arrives while there is no current case, leaves
        // the list untouched.
        int caseId = PusherBroadcasts.getCaseIdFromIntent(intent);
        if (CaseRepository.getInstance().getCurrentCase() != null && caseId == CaseRepository.getInstance().getCurrentCase().getCaseId()) {
            if (recyclerView != null) {
                // Each update gets its own blocking listener, and that same instance is captured
                // for removal, so the delayed task removes only the listener it added.
                final RecyclerView.OnItemTouchListener touchListener = createBlockingTouchListener();
                recyclerView.addOnItemTouchListener(touchListener);

                // new Handler() attaches to the looper of the thread running onReceive. The
                // blocker is removed after 200 ms, so touches inside that window are swallowed.
                // Overlapping updates each add their own blocker and later remove it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.removeOnItemTouchListener(touchListener);
                        }
                    }
                }, 200);

            }
        }
    }

    /**
     * Returning true from onInterceptTouchEvent sends the gesture to the empty onTouchEvent, so
     * list items never receive it; the toast is shown whenever an event is intercepted.
     */
    private RecyclerView.OnItemTouchListener createBlockingTouchListener() {
        return new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                Toast.makeText(getContext(), R.string.updating_case_cant_interact, Toast.LENGTH_LONG).show();
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };
    }
}
