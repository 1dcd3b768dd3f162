/*
 * Turns deep-link strings into in-app navigation. handleDeepLink parses the link and sends any
 * scheme containing http to an external viewer; otherwise the host picks the branch. Branches that
 * take ids check each segment against a digit-only pattern before parsing it. Each branch then
 * shows a fragment through the activity's showFragment, starts a new-case flow, or restarts into
 * ForumsActivity. resolveDynamicLink works separately: it resolves a Firebase Dynamic Link from an
 * intent and passes the data to the caller's listener.
 */
package com.miterix.face2gene.fcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.miterix.face2gene.activities.BaseActivity;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.config.ConfigStore;
import com.miterix.face2gene.enums.ContentSource;
import com.miterix.face2gene.fragments.clinic.CaseFragment;
import com.miterix.face2gene.fragments.clinic.NotificationPagerFragment;
import com.miterix.face2gene.fragments.clinic.NotificationsFragment;
import com.miterix.face2gene.fragments.forums.SharedCaseFragment;
import com.miterix.face2gene.fragments.navigation.SectionManager;
import com.miterix.face2gene.image.NewCaseLauncher;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.List;

public class DeepLinkRouter {

    public static String buildSharedCaseLink(String forumId, String sharedCaseId) {
        return "face2gene://forums/" + forumId + "/sharedcase/" + sharedCaseId;
    }

    public static void resolveDynamicLink(Intent intent, OnSuccessListener<PendingDynamicLinkData> listener) {
        // A failure is only logged, so the listener is never called in that case.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(listener)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("DeepLinking", "onFailure");
                    }
                });
    }

    public static void handleDeepLink(BaseActivity activity, String deepLink) {
        Uri uri = Uri.parse(deepLink);

        if(uri == null)
            return;

        String command = uri.getHost();
        List<String> params = uri.getPathSegments();

        if(uri.getScheme() != null && uri.getScheme().contains("http")) {
            openUri(activity, uri);
        }
        else {
            switch (command) {
                case "notification":
                    openNotificationsList(activity, params);
                    break;

                case "case":
                    openCase(activity, params);
                    break;

                case "newcase":
                    openMedia(activity, params);
                    break;
                case "forums":
                    // Forum links are dropped while the configuration has forums off, and unknown
                    // hosts also do nothing.
                    if (ConfigStore.getAppConfiguration().isForumOn()) {
                        handleForumsLink(activity, deepLink);
                    }
            }
        }
    }

    private static void handleForumsLink(BaseActivity activity, String deepLink) {
        Uri uri = Uri.parse(deepLink);
        List<String> params = uri.getPathSegments();

        if (uri.getScheme().equals("http")) {
            openUri(activity, uri);
        } else if (params.size() > 1) {
            String seqment = params.get(1);
            int cmd = -1;

            switch (seqment) {
                case "sharedcase":
                    cmd = 0;
                    break;
            }

            switch (cmd) {
                case 0:
                    openSharedCase(activity, params);
                    break;
                default:
                    openForums(activity, deepLink);
                    break;
            }
        }
    }

    /**
     * The calling activity is finished after starting ForumsActivity, which gets the raw link as
     * the deep_link extra.
     */
    private static void openForums(Activity activity, String deepLink) {
        SectionManager.setCurrentSection(ContentSource.FORUMS);

        Intent intent = new Intent(activity, ForumsActivity.class);
        intent.putExtra("deep_link", deepLink);

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The current activity stays open, unlike in openForums.
     */
    private static void openUri(Activity activity, Uri deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
        activity.startActivity(intent);
    }

    /**
     * -1 means no specific notification, so the full list is shown.
     */
    private static void openNotification(BaseActivity activity, int id) {
        if (id != -1) {
            NotificationPagerFragment fragment = NotificationPagerFragment.newInstanceById(id);
            activity.showFragment(fragment, true, "NotificationPagerFra");
        } else {
            if (activity != null) {
                activity.showFragment(new NotificationsFragment(), true, "Notifications Fragment");
            }
        }
    }

    /**
     * notification/15 opens the pager at 15, while notification or notification/abc leaves -1 and
     * shows the list. A digit string beyond int range makes parseInt throw.
     */
    private static void openNotificationsList(BaseActivity activity, List<String> params) {
        int notificationId = -1;
        if (params.size() > 0) {
            String param = params.get(0);

            if (param.matches("\\d+")) {
                notificationId = Integer.parseInt(param);
            }
        }
        openNotification(activity, notificationId);
    }

    private static void openCase(BaseActivity activity, List<String> params) {
        String param;
        int command = 0;
        String screen = "";
        String caseId = "";
        String notesId = "";

        if (params.size() > 0) {
            caseId = params.get(0);
        }

        if (params.size() > 1) {
            screen = params.get(1);

            // Only notes selects the notes view; any other screen goes to the analysis view,
            // flagged only for analyze.
            if (screen.equals("notes")) {
                command = 1;
            }
        }

        if (params.size() > 2 && screen.equals("notes")) {
            param = params.get(2);

            if (param.matches("\\d+")) {
                notesId = param;
            }
        }

        // Nothing is shown unless the case id is all digits.
        if (caseId.matches("\\d+")) {

            CaseFragment fragment;
            if (command == 0) {
                // case/42/analyze gives newAnalyzeInstance(42, true), and case/42 gives false.
                fragment = CaseFragment.newAnalyzeInstance(Integer.parseInt(caseId), screen.equals("analyze"));
            } else {
                // case/42/notes gives notes id 0, while case/42/notes/7 gives 7.
                if (!notesId.matches("\\d+")) {
                    notesId = "0";
                }

                fragment = CaseFragment.newNotesInstance(Integer.parseInt(caseId), Integer.parseInt(notesId));
            }

            if (activity != null) {
                activity.showFragment(fragment, true, "Tab Wrapper Fragment");
            }
        }
    }

    /**
     * camera, gallery and features map to cmd 0, 1 and 2; any other or absent segment leaves -1
     * and nothing starts.
     */
    private static void openMedia(BaseActivity activity, List<String> params) {
        int cmd = -1;

        if (params.size() > 0) {
            String seqment = params.get(0);

            switch (seqment) {
                case "camera":
                    cmd = 0;
                    break;
                case "gallery":
                    cmd = 1;
                    break;
                case "features":
                    cmd = 2;
                    break;
            }
        }

        switch (cmd) {
            case 0:
                NewCaseLauncher.startFromCamera(activity);
                break;
            case 1:
                NewCaseLauncher.startFromGallery(activity);
                break;
            case 2:
                NewCaseLauncher.startFromFeatures(activity);
                break;
        }
    }

    /**
     * Segments 0 and 2 must be digits; these are the positions buildSharedCaseLink fills with the
     * forum and shared case ids.
     */
    private static void openSharedCase(BaseActivity activity, List<String> params) {
        if (params.size() > 2) {
            String firstParam = params.get(0);
            String secondParam = params.get(2);
            int commentId = parseCommentId(params);

            if (firstParam.matches("\\d+") && secondParam.matches("\\d+")) {
                SharedCaseFragment fragment = SharedCaseFragment.newInstance(Integer.parseInt(firstParam), Integer.parseInt(secondParam), commentId);

                if (activity != null) {
                    activity.showFragment(fragment, true, SharedCaseFragment.TAG);
                }
            }
        }
    }

    /**
     * forums/12/sharedcase/34/comment/56 gives 56, and a shorter, differently worded or
     * non-numeric tail gives -1.
     */
    private static int parseCommentId(List<String> params) {
        if (params.size() > 4 && params.get(3).equals("comment")) {
            String param = params.get(4);
            if (param.matches("\\d+")) {
                return Integer.parseInt(param);
            }
        }
        return -1;
    }
}
