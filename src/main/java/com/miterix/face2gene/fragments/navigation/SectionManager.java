/*
 * Keeps the current app section in a static field that starts as CLINIC and is read by
 * getSectionTheme. openSection records the section. For clinic and forums only, it also starts
 * that section's activity and finishes the current one; library and labs update the field alone.
 * applySectionColor paints a background color per section on the given activity.
 */
package com.miterix.face2gene.fragments.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.activities.BaseActivity;
import com.miterix.face2gene.activities.ForumsActivity;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.enums.ContentSource;

public class SectionManager {
    /**
     * Shared by all activities, and changed only by switchToClinic, openSection and
     * setCurrentSection.
     */
    private static ContentSource currentSection = ContentSource.CLINIC;

    /**
     * Returns to the clinic section inside the current activity: the field and the background
     * change, and no activity is started.
     */
    public static void switchToClinic(BaseActivity currentContext) {
        currentSection = ContentSource.CLINIC;
        applySectionColor(ContentSource.CLINIC, currentContext);
    }

    public static void openSection(ContentSource section, Activity currentContext) {
        Intent intent = null;

        switch(section) {
            case CLINIC:
                intent = new Intent(currentContext, MainActivity.class);
                currentSection = ContentSource.CLINIC;
                break;
            case FORUMS:
                intent = new Intent(currentContext, ForumsActivity.class);
                currentSection = ContentSource.FORUMS;
                break;
            case LIBRARY:
                currentSection = ContentSource.LIBRARY;
                break;
            case LABS:
                currentSection = ContentSource.LABS;
                break;
            // Any other value is treated as the clinic section.
            default:
                intent = new Intent(currentContext, MainActivity.class);
                currentSection = ContentSource.CLINIC;
        }

        if(intent != null) {
            currentContext.startActivity(intent);
            // Finishing the caller means the old section's activity is not left behind the new
            // one.
            currentContext.finish();
        }
    }

    public static void setCurrentSection(ContentSource contentSource) {
        currentSection = contentSource;
    }

    public static void applySectionColor(ContentSource contentSource, BaseActivity currentContext) {

        switch(contentSource) {
            case CLINIC:
                setActivityBackground(currentContext, R.color.clinic_color);
                break;
            case FORUMS:
                setActivityBackground(currentContext, R.color.forums_color);
                break;
            case LABS:
                setActivityBackground(currentContext, R.color.labs_color);
                break;
            case LIBRARY:
                setActivityBackground(currentContext, R.color.library_color);
                break;
            default:
                setActivityBackground(currentContext, R.color.clinic_color);
                break;
        }
    }

    /**
     * Only FORUMS has its own theme; every other section uses the clinic theme.
     */
    public static int getSectionTheme() {
        ContentSource currentSection = getCurrentSection();

        switch(currentSection) {
            case CLINIC:
                return R.style.Theme_FDNA_Clinic;
            case FORUMS:
                return R.style.Theme_FDNA_Forums;
            case LABS:
                return R.style.Theme_FDNA_Clinic;
            case LIBRARY:
                return R.style.Theme_FDNA_Clinic;
            default:
                return R.style.Theme_FDNA_Clinic;
        }
    }


    /**
     * Colors whatever view dismissProgress() returns, if there is one. The color is resolved
     * through the application context rather than the activity.
     */
    private static void setActivityBackground(BaseActivity currentContext, int colorResId) {
        if(currentContext.dismissProgress() != null) {
            currentContext.dismissProgress().setBackgroundColor(ContextCompat.getColor(Face2GeneApplication.getAppContext(), colorResId));
        }
    }

    public static ContentSource getCurrentSection() {
        return currentSection;
    }
}
