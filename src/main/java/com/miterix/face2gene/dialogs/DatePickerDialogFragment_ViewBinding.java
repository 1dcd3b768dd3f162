/*
 * Finds the required date picker by id in the inflated view and assigns it to the dialog's public
 * field. Unbind clears the field and throws if it is called a second time.
 */
package com.miterix.face2gene.dialogs;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miterix.face2gene.R;

public class DatePickerDialogFragment_ViewBinding implements Unbinder {
  private DatePickerDialogFragment target;

  public DatePickerDialogFragment_ViewBinding(DatePickerDialogFragment target, View source) {
    this.target = target;

    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'mDatePicker'", DatePicker.class);
  }

  @Override
  public void unbind() {
    DatePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatePicker = null;
  }
}
