/*
 * Robolectric tests of registration from the login screen, run against Host's server. start()
 * builds LoginActivity and waits for the professions to load. typeFirstPage and nextPage fill page
 * one and choose health-care professional, then fillSecondPageAndSubmit completes page two through
 * the pickers and submits. The tests check the activity that opens next and the server's accounts,
 * leads and signed-in list. Registering, refusing a used email and routing a non-professional to
 * another page each take a different path after page one.
 */
package com.miterix.face2gene.fragments.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.LoginActivity;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.manager.EnumsRepository;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    @Test
    public void registersAHealthCareProfessionalAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = start();
        fillFirstPage(activity, "rivka@example.org");

        fillSecondPageAndSubmit(activity);

        // A successful registration starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonArray accounts = Host.server().get("accounts").getAsJsonArray();
        // The new account is appended to the end of the server's array.
        JsonObject account = accounts.get(accounts.size() - 1).getAsJsonObject();
        assertEquals("rivka@example.org", account.get("email").getAsString());
        assertEquals("Genetic counselor", account.getAsJsonArray("professions").get(0).getAsJsonObject().get("profession").getAsString());
        // The server also lists the new email as signed in, so registering signs the user in.
        assertTrue(Host.server().signedIn().contains("rivka@example.org"));
    }

    @Test
    public void refusesAnEmailAlreadyRegistered() throws Exception {
        LoginActivity activity = start();
        fillFirstPage(activity, "clinician@example.org");

        TextInputLayout email = activity.findViewById(R.id.fragment_register_email_input_layout);
        // The error appears only after the server has checked the email, hence the wait.
        assertTrue(Host.runUntil(() -> email.getError() != null));
        assertEquals(activity.getString(R.string.register_error_email_used), email.getError().toString());
        // Page two stays hidden when the email is refused.
        assertEquals(View.GONE, activity.findViewById(R.id.registration_page_2).getVisibility());
    }

    @Test
    public void sendsSomeoneWhoIsNotAHealthCareProfessionalToTheirPage() throws Exception {
        LoginActivity activity = start();
        typeFirstPage(activity, "tal@example.org");
        // The who-are-you field opens a popup window, and its option is found by its text.
        activity.findViewById(R.id.fragment_register_who_are_you_edit_text).performClick();
        ArrayList<View> options = new ArrayList<>();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(options, "I am a parent or patient", View.FIND_VIEWS_WITH_TEXT);
        options.get(0).performClick();
        activity.findViewById(R.id.fragment_register_agree).performClick();
        activity.findViewById(R.id.fragment_register_next).performClick();

        // A parent or patient is sent to an external page, opened as the data of the next started
        // activity.
        assertEquals("https://app.example/families", shadowOf(activity).getNextStartedActivity().getDataString());
        ApiServer server = Host.server();
        // The lead is stored with health_care as the string "false", in the field order shown.
        assertTrue(Host.runUntil(() -> server.get("leads") != null && server.get("leads").toString()
                .contains("{\"email\":\"tal@example.org\",\"first_name\":\"Rivka\",\"last_name\":\"Levin\",\"health_care\":\"false\"")));
    }

    private static LoginActivity start() throws Exception {
        // Done before the activity is built and set up, so everything it does from creation on
        // sees that setting.
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The professions must be loaded, because the occupation picker lists them.
        assertTrue(Host.runUntil(() -> !EnumsRepository.getInstance().getProfessions().isEmpty()));
        return activity;
    }

    /** Opens the Register tab and fills the first page with a new name and the given email. */
    private static void fillFirstPage(LoginActivity activity, String email) throws InterruptedException {
        typeFirstPage(activity, email);
        nextPage(activity);
    }

    private static void typeFirstPage(LoginActivity activity, String email) throws InterruptedException {
        activity.findViewById(R.id.tabRegister).performClick();
        // The result is not asserted; a missing page shows up in the steps that follow.
        Host.runUntil(() -> activity.findViewById(R.id.registration_page_1) != null);
        type(activity, R.id.fragment_register_first_name_edit_text, "Rivka");
        type(activity, R.id.fragment_register_last_name_edit_text, "Levin");
        type(activity, R.id.fragment_register_email_edit_text, email);
    }

    /** Says "health-care professional", accepts the terms and taps Next. */
    private static void nextPage(LoginActivity activity) throws InterruptedException {
        activity.findViewById(R.id.fragment_register_who_are_you_edit_text).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.healthcare_is_health_care).performClick();
        activity.findViewById(R.id.fragment_register_agree).performClick();
        // Lets the agree click be handled before Next is tapped.
        Host.runUntil(() -> true);
        activity.findViewById(R.id.fragment_register_next).performClick();
    }

    private static void fillSecondPageAndSubmit(LoginActivity activity) throws InterruptedException {
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.registration_page_2).getVisibility() == View.VISIBLE));
        type(activity, R.id.fragment_register_password, "secret77");
        type(activity, R.id.fragment_register_confirm_password, "secret77");
        pick(activity, R.id.fragment_register_title_edit_text, "Dr.", false);
        pick(activity, R.id.fragment_register_occupation_edit_text, "Genetic counselor", true);
        pick(activity, R.id.fragment_register_speciality_edit_text, "Dysmorphology", true);
        type(activity, R.id.fragment_register_institute, "Rambam");
        pick(activity, R.id.fragment_register_country_edit_text, "Israel", false);
        activity.findViewById(R.id.fragment_register_submit).performClick();
        // A successful submit finishes LoginActivity.
        assertTrue(Host.runUntil(activity::isFinishing));
    }

    private static void type(AppCompatActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Touches a picker field and taps the option in the list that opens; a multiple choice is confirmed with OK. */
    private static void pick(AppCompatActivity activity, int id, String option, boolean multiple) throws InterruptedException {
        // The picker opens on a touch ACTION_UP, so a raw event at 0,0 is dispatched instead of a
        // click.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchableSelectFragment") != null);
        SearchableSelectFragment picker = (SearchableSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchableSelectFragment");
        // Only laid-out rows are scanned, so the option must be visible without scrolling, and
        // every row with that text is tapped.
        for (int i = 0; i < picker.recyclerView.getChildCount(); i++) {
            TextView row = picker.recyclerView.getChildAt(i).findViewById(R.id.searchable_select_item);
            if (row.getText().toString().equals(option)) {
                row.performClick();
            }
        }
        // A multiple choice stays open until OK is pressed, while a single choice closes on the
        // tap.
        if (multiple) {
            ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The field is read only after the picker has been dismissed, since that is when it shows
        // the chosen option.
        Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchableSelectFragment") == null);
        assertEquals(option, ((TextView) activity.findViewById(id)).getText().toString());
    }
}
