/*
 * Picks the background drawable for a case status, and the name shown for a case.
 */
package com.miterix.face2gene.helpers;

import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.models.LightCase;

public class CaseDisplayHelper {

    public static int getCaseBackgroundRes(CaseStatus status) {
        // A null status throws NullPointerException from the switch. Any status not listed falls
        // back to the pending background.
        switch (status) {
            case PENDING:
                return R.drawable.case_background_pending;

            case DIAGNOSED:
                return R.drawable.case_background_diagnosed;

            case UNDIAGNOSED:
                return R.drawable.case_background_undiagnosed;

            default:
                return R.drawable.case_background_pending;
        }
    }

    public static String getCaseDisplayName(LightCase lightCase) {
        if (lightCase != null) {
            // A null or empty custom name falls back to the numeric id, so id 123 shows as "123".
            // A null case gives "".
            if (lightCase.getCustomName() == null || "".equals(lightCase.getCustomName())) {
                return lightCase.getCaseId() + "";
            } else {
                return lightCase.getCustomName();
            }
        } else {
            return "";
        }
    }

}
