/*
 * Assigns the endpoint dialog's radio group, three radio buttons and URL field to its public
 * fields from the inflated layout, and nulls them again on unbind. Each lookup is required and
 * cast to the stated widget class, so a missing id or a view of another type throws while the
 * constructor runs.
 */
package com.miterix.face2gene.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class AdminModeChangeApiDialogFragment_ViewBinding implements Unbinder {
  private AdminModeChangeApiDialogFragment target;

  public AdminModeChangeApiDialogFragment_ViewBinding(AdminModeChangeApiDialogFragment target,
      View source) {
    this.target = target;

    target.apiRadioGroup = Utils.findRequiredViewAsType(source, R.id.api_radio_group, "field 'apiRadioGroup'", RadioGroup.class);
    target.baelish = Utils.findRequiredViewAsType(source, R.id.baelish, "field 'baelish'", RadioButton.class);
    target.staging = Utils.findRequiredViewAsType(source, R.id.staging, "field 'staging'", RadioButton.class);
    target.production = Utils.findRequiredViewAsType(source, R.id.production, "field 'production'", RadioButton.class);
    target.customApiUrl = Utils.findRequiredViewAsType(source, R.id.custom_url, "field 'customApiUrl'", EditText.class);
  }

  @Override
  public void unbind() {
    AdminModeChangeApiDialogFragment target = this.target;
    // Unbinding twice throws; the first call drops the target reference before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apiRadioGroup = null;
    target.baelish = null;
    target.staging = null;
    target.production = null;
    target.customApiUrl = null;
  }
}
