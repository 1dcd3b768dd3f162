/*
 * Backs the case overview screen. Bound getters read the inherited case model and return empty
 * text, zero counts or empty lists when no case is set. Setters write into that model and then
 * raise binding change events so views refresh. It owns child view models for images, features and
 * genes, and notifyCaseChanged sends a full refresh to each of them. Age, birth date and visit
 * date edits are kept consistent with each other before the formatted age is rebuilt.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.Bindable;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.enums.PhotoSubject;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.TextSpans;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;
import com.miterix.face2gene.models.Measurement;
import com.miterix.face2gene.models.Note;
import com.miterix.face2gene.models.PostingUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class CaseOverviewViewModel extends CaseViewModel {
	/**
	 * Refreshing flags are compared before being set, so their setters clear the matching list
	 * only on a real change.
	 */
	private AtomicBoolean genesRefreshing = new AtomicBoolean(false);
	private AtomicBoolean featuresRefreshing = new AtomicBoolean(false);
	/**
	 * Returned as the object itself by getOverviewShown, so callers read and flip the same shared
	 * flag.
	 */
	private AtomicBoolean overviewShown = new AtomicBoolean(false);

	private DateFormatter dateFormatter = Face2GeneApplication.getAppComponent().getDateFormatter();
	/**
	 * The child view models live as long as this object. The images one may be dropped by
	 * releaseImagesViewModel and is rebuilt on the next access through its getter.
	 */
	private DiagnosisViewModel imagesViewModel = new DiagnosisViewModel();
	private FeatureListViewModel featureViewModel = new FeatureListViewModel();
	private GeneListViewModel geneViewModel = new GeneListViewModel();


	public CaseOverviewViewModel() {
    }

    public CaseOverviewViewModel(Case c) {
        super(c);
    }



	/**
	 * Refreshes everything bound to the case: first each child view model, then this object's own
	 * properties by their generated ids.
	 */
	public void notifyCaseChanged() {
		imagesViewModel.notifyStateChanged();
		featureViewModel.notifyFeaturesChanged();
		geneViewModel.notifyGenesChanged();

		notifyPropertyChanged(13);
		notifyPropertyChanged(117);
		notifyPropertyChanged(7);
		notifyPropertyChanged(16);
		notifyPropertyChanged(80);
		notifyPropertyChanged(14);
		notifyPropertyChanged(94);
	}

	public AtomicBoolean getOverviewShown() {
		return overviewShown;
	}

	public boolean isGenesRefreshing() {
		return genesRefreshing.get();
	}

	/**
	 * Setting the value it already has does nothing. A change in either direction also calls
	 * clearGenes, which refreshes the gene adapter and notifies bound views.
	 */
	public void setGenesRefreshing(boolean genesRefreshing) {
		if (this.genesRefreshing.get() != genesRefreshing) {
			this.genesRefreshing.set(genesRefreshing);
			geneViewModel.clearGenes();
		}
	}

	public boolean isFeaturesRefreshing() {
		return featuresRefreshing.get();
	}

	public void setFeaturesRefreshing(boolean featuresRefreshing) {
		if (this.featuresRefreshing.get() != featuresRefreshing) {
			this.featuresRefreshing.set(featuresRefreshing);
			featureViewModel.clearFeatures();
		}
	}

	@Bindable
    public String getPhotosSummary() {
	    String templateString = Face2GeneApplication.getAppContext().getString(R.string.case_overview_photos_string);
        // Photos and documents are counted together: with 4 images and 2 documents the template
        // receives 6. A missing case or document list counts as 0.
        int photos = caseModel != null ? caseModel.getImagesNumber() : 0;
        int documents = (caseModel != null && caseModel.getDocuments() != null) ? caseModel.getDocuments().size() : 0;

        return String.format(Locale.US, templateString, photos + documents);
    }

    @Bindable
    public String getNotesSummary() {
        String templateString = Face2GeneApplication.getAppContext().getString(R.string.case_overview_notes_string);
        int notes = caseModel != null ? caseModel.getNotesCount() : 0;
        return String.format(Locale.US, templateString, notes);
    }

    @Bindable
    public ArrayList<Note> getNotes() {
        return caseModel != null ? caseModel.getNotes() : new ArrayList<Note>();
    }

	@Bindable
	public String getVisitDateText() {
		// Falls back to the created date text when the formatted visit date is empty, including
		// when no case is set.
		return formattedVisitDate().isEmpty() ? getCreatedDateText() : formattedVisitDate();
	}

	@Bindable
	public String getBirthDateText() {
		if (caseModel == null) {
			return "";
		}

		return dateFormatter.formatDeviceDate(caseModel.getDateOfBirth(),
					DateFormatter.DateMode.SERVER_DATE_WITHOUT_TIME);
	}

	@Bindable
	public String getAgeText() {
		if (caseModel == null) {
			return "";
		}

		return caseModel.getFormattedAge();
	}

    @Bindable
	public String getFormattedAge() {
		return caseModel != null ? caseModel.getFormattedAge() : "";
	}

	@Bindable
	public String getGender() {
		return caseModel == null ? "" : caseModel.getGender();
	}

	@Bindable
	public String getEthnicityText() {
		if (caseModel.getEthnicity() != null) {
			return TextSpans.joinArray(caseModel.getEthnicity().toArray(new String[caseModel.getEthnicity().size()]));
		}

		return "";
	}

	@Bindable
	public List<Measurement> getMeasurements() {
		return caseModel != null ? caseModel.getFullMeasurements() : new ArrayList<Measurement>();
	}

	public void setDateOfBirth(String dateText) {
		if (caseModel != null) {
			caseModel.setDateOfBirth(dateText);
			// A typed birth date replaces any entered age, so both age parts are cleared. The age
			// setters do the reverse by blanking the birth date.
			caseModel.setAgeYears(null);
			caseModel.setAgeMonths(null);
			notifyPropertyChanged(13);
			notifyPropertyChanged(7);
		}
	}

	public void notifyNotesChanged() {
		notifyPropertyChanged(94);
	}

    public void markViewed() {
        // Skips cases already reported as viewed, so no repeated change event is raised.
        if (!isViewed() && caseModel != null) {
            caseModel.setWasViewed(1);
            notifyPropertyChanged(131);
        }
    }

	public Note addNote(String text) {
        // A new note gets the same creation and update timestamp. A current user must exist,
        // because their id is stored as the author.
        String timeStamp = dateFormatter.nowTimestamp();
        int currentUserId = UserManager.getCurrentUser().getUserId();

        // The note is built and returned even when no case is set; it is then not attached to any
        // model.
        Note note = new Note(text, timeStamp, timeStamp, PostingUser.getCurrentPostingUser(), currentUserId, getCaseId());
        if (caseModel != null) {
            caseModel.addNote(note);
        }

        notifyPropertyChanged(87);
        notifyPropertyChanged(86);
        return note;
    }

    public void addNotes(ArrayList<Note> notes) {
        if (caseModel != null) {
            caseModel.addNotes(notes);
        }

        notifyPropertyChanged(87);
        notifyPropertyChanged(86);
    }

	public void setDateOfVisit(String date) {
		if (caseModel != null) {
			caseModel.setDateOfVisit(date);

			notifyPropertyChanged(117);
			notifyPropertyChanged(13);
			notifyPropertyChanged(7);
		}
	}

	/**
	 * Writes the age part, then applyAgeChange blanks the birth date if the value is non-null and
	 * rebuilds the formatted age string.
	 */
	public void setAgeYears(Integer years) {
		if (caseModel != null) {
			caseModel.setAgeYears(years);
			applyAgeChange(years);
		}
	}

	public void setAgeMonths(Integer months) {
		if (caseModel != null) {
			caseModel.setAgeMonths(months);
			applyAgeChange(months);
		}
	}

	public String getAgeYearsText() {
		return caseModel != null ?
				(caseModel.getAgeYears() != null ? String.valueOf(caseModel.getAgeYears()) : null) :
				null;
	}

	public String getAgeMonthsText() {
		return caseModel != null ?
				(caseModel.getAgeMonths() != null ? String.valueOf(caseModel.getAgeMonths()) : null):
				null;
	}

	private void applyAgeChange(Integer age) {
		if (age != null) {
			// A non-null age part makes an entered birth date stale, so the birth date is cleared.
			// Clearing an age part to null leaves the birth date alone.
			caseModel.setDateOfBirth("");
		}
		updateFormattedAge();
	}

	private void updateFormattedAge() {
		Integer years = caseModel.getAgeYears();
		Integer months = caseModel.getAgeMonths();

		if (years == null && months == null) {
			setFormattedAgeString("");
		} else {
			// A missing part counts as zero: years 3 with months null formats the age-at-visit
			// string with 3 and 0. Empty text comes only when both parts are null.
			int yearsAtVisit = (years != null) ? years.intValue() : 0;
			int monthsAtVisit = (months != null) ? months.intValue() : 0;
			String ageText = Face2GeneApplication.getAppContext().getString(R.string.case_general_info_case_select_age_at_visit,
                    yearsAtVisit, monthsAtVisit);

			setFormattedAgeString(ageText);
		}
	}

	public void setFormattedAgeString(String text) {
		if (caseModel != null) {
			caseModel.setFormattedAgeString(text);
			notifyPropertyChanged(13);
			notifyPropertyChanged(7);
		}
	}

	public void setGender(String gender) {
		if (caseModel != null) {
			caseModel.setGender(gender);
			notifyPropertyChanged(16);
			notifyPropertyChanged(80);
		}
	}

    public void setEthnicity(List<String> ethnicity) {
		if (caseModel != null) {
			caseModel.setEthnicity(ethnicity);
			notifyPropertyChanged(14);
		}
	}

    public void setMeasurements(List<Measurement> measurements) {
		if (caseModel != null) {
			caseModel.setFullMeasurements(measurements);
			notifyPropertyChanged(80);
		}
	}

	public boolean hasTeams() {
		return UserManager.getCurrentUser().getTeams() != null && !UserManager.getCurrentUser().getTeams().isEmpty();
	}

	public List<CaseImage> getImages() {
		return caseModel != null ? caseModel.getImageList() : new ArrayList<CaseImage>();
	}

	/**
	 * Prefers the image whose id matches the case's frontal image id. With no match the first
	 * image is returned, and an empty list gives null.
	 */
	public CaseImage getFrontalImage() {
		List<CaseImage> images = getImages();
		for (CaseImage image : images) {
			if (image.getImageId() == caseModel.getFrontalImageId()) {
				return image;
			}
		}

		return images.size() > 0 ? images.get(0) : null;
	}

    public CaseImage getImageAt(int index) {
        if (index < 0) {
            return null;
		}

		List<CaseImage> images = getImages();
        return images.get(index);
    }

	public int getFrontalImageIndex() {
		List<CaseImage> images = getImages();
		int index = 0;
		for (CaseImage image : images) {
			if (image.getImageId() == caseModel.getFrontalImageId()) {
				return index;
			}

			index++;
		}

		// Follows getFrontalImage: with no match it returns index 0 when images exist and -1 when
		// the list is empty.
		return images.size() > 0 ? 0 : -1;
	}

	public DiagnosisViewModel getImagesViewModel() {
		// Recreated lazily after releaseImagesViewModel, so this getter never returns null.
		if (imagesViewModel == null) {
			imagesViewModel = new DiagnosisViewModel();
		}

		return imagesViewModel;
	}

	public FeatureListViewModel getFeatureViewModel() {
		return featureViewModel;
	}

	public GeneListViewModel getGeneViewModel() {
		return geneViewModel;
	}

	public void releaseImagesViewModel() {
		imagesViewModel = null;
	}


	/**
	 * Picks the first image of frontal face type, in list order. If none is found, the frontal id
	 * is reset to 0.
	 */
	public void updateFrontalImageId() {
		List<CaseImage> images = getImages();
		for (CaseImage image : images) {
			if (image.getImageType() == PhotoSubject.frontalFace) {
				caseModel.setFrontalImageId(image.getImageId());
				return;
			}
		}

		caseModel.setFrontalImageId(0);
	}

	// Helpers

	private String formattedVisitDate() {
		// Formats the visit date as a server date without time. An empty result tells
		// getVisitDateText to use the created date instead.
		return caseModel == null ?
				"" :
				dateFormatter.formatDeviceDate(caseModel.getDateOfVisit(),
					DateFormatter.DateMode.SERVER_DATE_WITHOUT_TIME);
	}
}
