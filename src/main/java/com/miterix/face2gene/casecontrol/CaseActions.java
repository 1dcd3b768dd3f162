/*
 * Sends case edits and case-level actions to the server API and keeps the local view models in
 * step with them. Instance methods write a change into the held CaseOverviewViewModel and then
 * enqueue the matching request, leaving the result to the caller's callback. The static helpers
 * handle their own responses, and several undo the local change on failure through RollbackCase, a
 * saved id or the case list's pending case, usually with a toast. The case actions dialog leads to
 * followCase and pinCase, or to showDeleteDialog and deleteCase. Every request goes through
 * Retrofit's enqueue, so each result arrives later in a callback.
 */
package com.miterix.face2gene.casecontrol;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.analytics.AnalyticsUtils;
import com.miterix.face2gene.enums.CaseField;
import com.miterix.face2gene.enums.CaseStatus;
import com.miterix.face2gene.enums.CaseViewType;
import com.miterix.face2gene.fragments.BaseFragment;
import com.miterix.face2gene.manager.CaseRepository;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.CaseUpdateResponse;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.models.RollbackCase;
import com.miterix.face2gene.models.UserCrop;
import com.miterix.face2gene.models.request_models.CaseUpdateRequest;
import com.miterix.face2gene.models.request_models.UpdateImageRequest;
import com.miterix.face2gene.viewmodel.CaseOverviewViewModel;
import com.miterix.face2gene.viewmodel.MeasurementViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseActions {

	/**
	 * Fetched once when the class loads; some methods below call getApiService() again instead of
	 * using this field.
	 */
	protected static API api = Face2GeneApplication.getApiService();

	/**
	 * View model that the instance methods edit before each request; the request itself is
	 * addressed to the repository's current case (see sendCaseUpdate), not to this view model's
	 * id.
	 */
	private CaseOverviewViewModel caseHolder;

	public CaseActions(CaseOverviewViewModel caseHolder) {
		this.caseHolder = caseHolder;
  }

  /**
   * Applies one edited field locally and sends a request carrying only that field, except that
   * CASE_TYPE also sends the assignee and CASE_FOLLOW returns early after its own pin request; a
   * field with no case here sends an empty request.
   */
  public void updateField(CaseField field, String value, Callback<CaseUpdateResponse> callback) {
    CaseUpdateRequest request = new CaseUpdateRequest();
    switch (field) {
      case CASE_NAME:
	      caseHolder.setCustomName(value);
	      request.setCustomName(value);
	      break;
      case CASE_GESTATION_AGE:
	      // The weeks suffix is stripped so the view model and the server both get the bare value.
	      String gest = caseHolder.stripWeeksSuffix(value);
	      caseHolder.setGestationalAge(gest);
	      request.setGestationalAge(gest);
	      break;
      case CASE_GENDER:
        caseHolder.setGender(value);
        request.setGender(value);
        break;
      case CASE_TYPE:
        caseHolder.setTeamId(value);
        // Team and assignee are read back after setTeamId, so the request carries whatever
        // assignee that change leaves in place.
        request.setTeamId(caseHolder.getTeamId());
        request.setAssignee(caseHolder.getAssigneeId());
        break;
      case CASE_FOLLOW:
        // Follow goes through the pin endpoint on the repository's case editor, so no case update
        // request is sent for it.
        CaseActions.pinCase(CaseRepository.getInstance().getCaseEditor(), CaseViewType.LIGHT_CASE);
        caseHolder.setPinnedFromString(value);
        return;
      case CASE_DOB:
	      caseHolder.setDateOfBirth(value);
	      request.setDateOfBirth(value);
	      break;
      case CASE_DOV:
	      caseHolder.setDateOfVisit(value);
	      request.setDateOfVisit(value);
	      break;
      default:
        break;
    }
    sendCaseUpdate(request, callback);
  }

  public void updateAge(int ageYears, int ageMonths, Callback<CaseUpdateResponse> callback) {
  	// A negative value means not set and becomes null, e.g. ageYears 3 and ageMonths -1 send years
  	// 3 and months null.
  	Integer years = ageYears >= 0 ? ageYears : null;
  	Integer months = ageMonths >= 0 ? ageMonths : null;

    CaseUpdateRequest request = new CaseUpdateRequest();
    caseHolder.setAgeYears(years);
    caseHolder.setAgeMonths(months);
    request.setAgeYears(years);
    request.setAgeMonths(months);
    sendCaseUpdate(request, callback);
  }

	public void clearDateOfBirth(Callback<CaseUpdateResponse> callback) {
    CaseUpdateRequest request = new CaseUpdateRequest();
		// The server gets an empty date string, while locally the date and both age parts become
		// null.
		request.setDateOfBirth("");
		caseHolder.setDateOfBirth((String) null);
		caseHolder.setAgeYears((Integer) null);
		caseHolder.setAgeMonths((Integer) null);

		sendCaseUpdate(request, callback);
	}

  /**
   * Only CASE_ASSIGNEE fills the request; any other field still sends an empty update.
   */
  public void updateAssignee(CaseField field, int assigneeId, Callback<CaseUpdateResponse> callback) {
    CaseUpdateRequest request = new CaseUpdateRequest();
    switch (field) {
      case CASE_ASSIGNEE:
        caseHolder.selectAssignee(assigneeId);
        request.setAssignee(caseHolder.getAssigneeId());
        break;
      default:
        break;
    }
    sendCaseUpdate(request, callback);
  }

	public void updateEthnicity(List<String> ethnicity, Callback<CaseUpdateResponse> callback) {
		caseHolder.setEthnicity(ethnicity);
		CaseUpdateRequest request = new CaseUpdateRequest();
		request.setEthnicity(ethnicity);
		sendCaseUpdate(request, callback);
	}

	public void updateStatus(CaseStatus status, Callback<CaseUpdateResponse> callback) {
		caseHolder.setStatus(status);
		// Uses the status endpoint rather than updateCaseInfo, sending the status read back from
		// the view model after setStatus.
		Face2GeneApplication.getApiService().setCaseStatus(caseHolder.getCaseId(), caseHolder.getStatus()).enqueue(callback);
	}

  /**
   * Sends the measurement's value and type for the repository's current case; the view model takes
   * the server's measurement on success, while a failed or empty response or a network failure
   * rolls the case back and shows a toast.
   */
  public static void updateMeasurement(final MeasurementViewModel viewModel, final RollbackCase rollbackCase) {
	  API api = Face2GeneApplication.getApiService();
	  Measurement m = viewModel.getMeasurement();
	  api.updateCaseMeasurement(CaseRepository.getInstance().getCurrentCase().getCaseId(),
			  								m.getValue(), m.getMeasurementTypeId()).enqueue(new Callback<Measurement>() {
		  @Override
		  public void onResponse(Call<Measurement> call, Response<Measurement> response) {
			  if (response.isSuccessful() && response.body() != null) {
				  viewModel.updateMeasurement(response.body());
			  } else {
			  	rollbackCase.rollback();
				  Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message,  Toast.LENGTH_LONG).show();
			  }
		  }

		  @Override
		  public void onFailure(Call<Measurement> call, Throwable t) {
		  	rollbackCase.rollback();
			  Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
		  }
	  });
  }

  public static void postNote(CaseOverviewViewModel viewModel, Note note) {
	// Progress shows before the request, and the note then ends in the failed or succeeded state;
	// on success the returned list of notes is added to the view model.
	note.showPostNoteProgress();
	api.postNote(note.getCaseId(), note.getNote()).enqueue(new Callback<ArrayList<Note>>() {
		@Override
		public void onResponse(Call<ArrayList<Note>> call, Response<ArrayList<Note>> response) {
			if (!response.isSuccessful() || response.body() == null) {
				note.setPostFailed();
			} else {
				viewModel.addNotes(response.body());
				note.setPostSucceeded();
			}
		}

		@Override
		public void onFailure(Call<ArrayList<Note>> call, Throwable t) {
			note.setPostFailed();
		}
	});
  }

  /**
   * Shared send step for the instance updates; the result is left entirely to the caller's
   * callback.
   */
  private void sendCaseUpdate(CaseUpdateRequest request, Callback<CaseUpdateResponse> callback) {
  	int id = CaseRepository.getInstance().getCurrentCase().getCaseId();
	  Face2GeneApplication.getApiService().updateCaseInfo(id, request).enqueue(callback);
  }

	/**
	 * Deletes on the server after removing the case from the list at once; success clears the
	 * pending case, while an error response or network failure restores it, shows a toast and
	 * calls onFailed on the first listener only.
	 */
	public static void deleteCase(Case _case, final CaseActionListener ... listeners) {
		api.deleteCase(_case.getCaseId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful()) {
					Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
					CaseRepository.getInstance().getCaseList().restorePendingCase();
					if (listeners.length > 0 && listeners[0] != null) {
						listeners[0].onFailed();
					}
				} else {
					CaseRepository.getInstance().getCaseList().clearPendingCase();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
				CaseRepository.getInstance().getCaseList().restorePendingCase();
				if (listeners.length > 0 && listeners[0] != null) {
					listeners[0].onFailed();
				}
			}
		});

		// removed from the list right away; restored above if the request fails
		CaseRepository.getInstance().getCaseList().removeCase(_case);
	}

    /**
     * Updates the age label from the server's formatted age, or the enter-age prompt when that is
     * empty. On an error response the label returns to the image's previous formatted age; on a
     * network failure only a toast shows and the label is left as it was.
     */
    public static void updateImageAge(CaseImage image, final TextView ageView, int ageYears, int ageMonths) {
	    final UpdateImageRequest request = new UpdateImageRequest(image, ageYears, ageMonths);

        Face2GeneApplication.getApiService().updateImageDetails(image.getCaseId(), image.getImageId(), request).enqueue(new Callback<CaseImage>() {
            @Override
            public void onResponse(Call<CaseImage> call, Response<CaseImage> response) {
                if (response.isSuccessful() && response.body() != null) {
	                ageView.setText(TextUtils.isEmpty(response.body().getFormattedAge()) ?
					                        ageView.getContext().getString(R.string.photo_details_enter_age) : response.body().getFormattedAge());
                    // The stored ages are the values passed in, kept as strings; only the
                    // formatted age comes from the response.
                    image.setAgeYears(String.valueOf(ageYears));
                    image.setAgeMonths(String.valueOf(ageMonths));
                    image.setFormattedAge(response.body().getFormattedAge());
                } else {
                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
	                ageView.setText(TextUtils.isEmpty(image.getFormattedAge()) ?
			                        ageView.getContext().getString(R.string.photo_details_enter_age) : image.getFormattedAge());
                }
            }

            @Override
            public void onFailure(Call<CaseImage> call, Throwable t) {
                Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showCaseActionsDialog(final CaseOverviewViewModel viewModel, final BaseFragment fragment, final CaseActionListener ... listeners) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
		builder.setTitle(String.format(Locale.US, fragment.getString(R.string.case_actions_dialog_title), viewModel.getCaseTitle()));

		String followString;
		if (viewModel.isPinned()) {
			followString = fragment.getString(R.string.case_menu_unfollow_case);
		} else {
			followString = fragment.getString(R.string.case_menu_follow_case);
		}

		// Delete is offered only for the user's own case, so index 1 exists only then; index 0 is
		// follow or unfollow according to the current pinned state.
		String[] options = viewModel.isMyCase() ? new String[] {followString, fragment.getString(R.string.delete)} :
	                           new String[] {followString};
		builder.setItems(options,
							 new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 switch (which) {
										 case 0: // toggle follow/unfollow
											 followCase(viewModel);
											 break;
										 case 1: // delete
											 showDeleteDialog(fragment, viewModel, listeners);
										 default:
											 break;
									 }
								 }
							 });

		builder.setPositiveButton(R.string.dialog_cancel, null);

		builder.show();
    }

	/**
	 * pinCase runs before the local toggle, so its request asks for the opposite of the pinned
	 * state the user saw; the follow event is tracked only when the case ends up pinned.
	 */
	private static void followCase(CaseOverviewViewModel viewModel) {
		pinCase(viewModel, CaseViewType.LIGHT_CASE_LIST);
		toggleFollowing(viewModel);
		if (viewModel.isPinned()) {
			AnalyticsUtils.trackEvent("Actions", "Follow Case");
		}
	}

	private static void showDeleteDialog(BaseFragment fragment, final CaseOverviewViewModel viewModel, final CaseActionListener ... listeners) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
	    builder.setTitle(android.R.string.dialog_alert_title);
	    builder.setMessage(R.string.case_delete_prompt);

	    builder.setPositiveButton(R.string.delete,
	                    new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
			                    AnalyticsUtils.trackEvent("Actions", "Delete Case");
			                    // deleteCase returns right after enqueuing, so onConfirmed runs
			                    // before the server answers and onFailed may still follow.
			                    deleteCase(viewModel.getCase(), listeners);

			                    if (listeners.length > 0 && listeners[0] != null)
				                    listeners[0].onConfirmed();
		                    }
	                    });

	    builder.setNegativeButton(R.string.dialog_cancel, null);

	    builder.show();
    }

	private static void toggleFollowing(CaseOverviewViewModel viewModel) {
		viewModel.setPinned(!viewModel.isPinned());
	}

    /**
     * Requests the opposite of the case's current pinned flag; the RollbackCase is built before
     * the request and applied to the view model on an error response or network failure, each with
     * a toast.
     */
    private static void pinCase(CaseOverviewViewModel caseViewModel, CaseViewType type) {
        Case caseToUpdate = caseViewModel.getCase();
        final RollbackCase rollbackCase = new RollbackCase(caseToUpdate, type);
	    if (caseToUpdate.isPinned()) {
			    AnalyticsUtils.trackEvent("Actions", "Follow Case");
	    	}

        api.pinCase(caseToUpdate.getCaseId(), !caseToUpdate.isPinned()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
                    rollbackCase.rollback(caseViewModel);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Face2GeneApplication.getAppContext(), R.string.connection_error, Toast.LENGTH_LONG).show();
                rollbackCase.rollback(caseViewModel);
            }
        });
    }

	public static void markFrontalImage(CaseOverviewViewModel caseViewModel, int imageId) {
		// The previous id is kept so a failed request can put it back on the case model while the
		// new id shows at once.
		final int previousId = caseViewModel.getCase().getFrontalImageId();
		caseViewModel.setFrontalImageId(imageId);
		api.postCaseImageAsAnalyzed(caseViewModel.getCaseId(), imageId).enqueue(new Callback<CaseImage>() {
			@Override
			public void onResponse(Call<CaseImage> call, Response<CaseImage> response) {
				if (!response.isSuccessful()) {
					caseViewModel.getCase().setFrontalImageId(previousId);
				}
			}

			@Override
			public void onFailure(Call<CaseImage> call, Throwable t) {
				caseViewModel.getCase().setFrontalImageId(previousId);
			}
		});
	}

	/**
	 * Sends the user's crop and rotation without changing anything locally; both kinds of failure
	 * show the same general failure toast.
	 */
	public static void cropRotateImage(int caseId, int imageId, UserCrop userCrop) {
		api.cropRotateImage(caseId, imageId, userCrop).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (!response.isSuccessful()) {
					Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(Face2GeneApplication.getAppContext(), R.string.general_failure_snack_bar_message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Callbacks for the delete flow: onConfirmed once the user confirms, onFailed when the delete
	 * request fails; only the first listener passed is ever called.
	 */
	public interface CaseActionListener {
		void onConfirmed();
		void onFailed();
	}
}
