/*
 * Full case model that Gson fills from JSON on top of the lighter LightCase fields, holding
 * patient details, images, documents, syndrome, gene and feature lists, measurements and notes.
 * Getters smooth over absent JSON in different ways: some lists are created and stored on first
 * access so callers can add to them, others return a fresh empty list each time, and string
 * getters return empty strings. Note and refine counters are kept beside the data they count.
 * clearFullCaseInformation drops the detail fields, releasing image bitmaps first, while leaving
 * the inherited fields in place.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Case extends LightCase implements Serializable {

	private static final long serialVersionUID = 6739330239845801270L;
	@SerializedName(value = "age_years")
	private Integer ageYears;

	@SerializedName(value = "age_months")
	private Integer ageMonths;

	@SerializedName(value = "tag_list")
	private String[] tagList;

	@SerializedName(value = "date_of_birth")
	private String dateOfBirth;

	@SerializedName(value = "date_of_visit")
	private String dateOfVisit;

	@SerializedName(value = "is_under_process")
	private String isUnderProgress;

	@SerializedName(value = "growth_charts_valid")
	private String growthChartsValid;

	@SerializedName(value = "gender")
	private String gender;

	@SerializedName(value = "overview")
	private String overview;

	@SerializedName(value = "reanalyze")
	private boolean shouldShowReanalyze;

	@SerializedName(value = "diagnoses")
	private List<String> diagnoses;

	@SerializedName(value = "images")
	private ArrayList<CaseImage> imageList;

	@SerializedName(value = "documents")
	private ArrayList<Document> documents;

	@SerializedName(value = "privacy")
	private CasePrivacy privacy;

	@SerializedName(value = "ethnicity_array")
	private List<String> ethnicity;

	@SerializedName(value = "inheritance_array")
	private List<String> inheritance;

	@SerializedName(value = "selected_syndromes")
	private List<SelectedSyndrome> selectedSyndromes;

	@SerializedName(value = "selected_genes")
	private List<SelectedGene> selectedGenes;

	@SerializedName(value = "suggested_syndromes")
	private List<SuggestedSyndrome> suggestedSyndromes;

	@SerializedName(value = "dismissed_syndromes")
	private List<DismissedSyndrome> dismissedSyndromes;

	@SerializedName(value = "suggestedGenes")
	private List<SuggestedGene> suggestedGenes;

	@SerializedName(value = "suggested_features")
	private List<SuggestedFeature> suggestedFeatures;

	@SerializedName(value = "selected_features")
	private List<SelectedFeature> selectedFeatures;

	/**
	 * Two measurement lists filled from separate JSON keys; getCurrentMeasurement searches only
	 * fullMeasurements.
	 */
	@SerializedName(value = "fullMeasurements")
	private List<Measurement> fullMeasurements;

	@SerializedName(value = "measurements")
	private List<Measurement> measurements;

	/**
	 * Counts refine steps; within this class only incrementRefineCounter raises it, and
	 * clearFullCaseInformation resets it to zero.
	 */
	@SerializedName(value = "refineCounter")
	private int refineCounter;

	@SerializedName(value = "is_date_of_birth_auto_update")
	private Boolean isDateOfBirthAutoUpdate;

	/**
	 * Read from the JSON and then kept in step by addNote and addNotes, so it can report a count
	 * before notesArray is filled.
	 */
	@SerializedName(value = "notes_count")
	private int notesCount;

	@SerializedName(value = "formatted_age")
	private String formattedAgeString;

	/**
	 * addNote and addNotes create this list on first use; getNotes returns it as is, so it may be
	 * null.
	 */
	private ArrayList<Note> notesArray;

	/**
	 * Set through the flagged constructor or setNewCase; clearFullCaseInformation resets it to
	 * false and the upload stage to 0.
	 */
	private boolean isNewCase = false;
	private int newCaseUploadStage;

	public Case() {
	}

	public Case(int caseId) {
		super(caseId);
	}

	public Case(int caseId, boolean isNewCase) {
		super(caseId);
		newCaseUploadStage = 0;
		this.isNewCase = isNewCase;
	}

	public Integer getAgeYears() {
		return ageYears;
	}

	public Integer getAgeMonths() {
		return ageMonths;
	}

	public List<String> getDiagnoses() {
		return diagnoses;
	}

	public CasePrivacy getPrivacy() {
		return privacy;
	}

	public String getGender() {
		return gender == null ? "" : gender;
	}

	public String getDateOfBirth() {
		return dateOfBirth == null ? "" : dateOfBirth;
	}

	/**
	 * Creates and stores an empty list when none was parsed, so items added to the returned list
	 * stay on the case; the other lazily created lists behave the same way.
	 */
	public List<SelectedSyndrome> getSelectedSyndromes() {
		if (selectedSyndromes == null) {
			selectedSyndromes = new ArrayList<SelectedSyndrome>();
		}
		return selectedSyndromes;
	}

	public List<SuggestedSyndrome> getSuggestedSyndromes() {
		if (suggestedSyndromes == null) {
			suggestedSyndromes = new ArrayList<SuggestedSyndrome>();
		}
		return suggestedSyndromes;
	}

	public List<DismissedSyndrome> getDismissedSyndromes() {
		if (dismissedSyndromes == null) {
			dismissedSyndromes = new ArrayList<DismissedSyndrome>();
		}
		return dismissedSyndromes;
	}

	public List<SuggestedFeature> getSuggestedFeatures() {
		if (suggestedFeatures == null) {
			suggestedFeatures = new ArrayList<SuggestedFeature>();
		}
		return suggestedFeatures;
	}

	public List<SelectedFeature> getSelectedFeatures() {
		if (selectedFeatures == null) {
			selectedFeatures = new ArrayList<SelectedFeature>();
		}
		return selectedFeatures;
	}

	public String getOverview() {
		return overview == null ? "" : overview;
	}

	/**
	 * Unlike the lazily stored lists, a missing list yields a new empty list that is not kept, so
	 * adding to it changes nothing on the case; use addCaseImage or setImageList instead.
	 */
	public ArrayList<CaseImage> getImageList() {
		return imageList == null ? new ArrayList<CaseImage>() : imageList;
	}

	public ArrayList<Document> getDocuments() {
		return documents == null ? new ArrayList<Document>() : documents;
	}

	public List<String> getInheritance() {
		return inheritance == null ? new ArrayList<String>() : inheritance;
	}

	/**
	 * Removes one leading empty entry from the stored list itself, so repeated calls keep
	 * trimming: ["", "", "A"] gives ["", "A"] on the first call and ["A"] on the second. A null
	 * list is replaced by a stored empty one.
	 */
	public List<String> getEthnicity() {
		if (ethnicity != null && ethnicity.size() >= 1 && ethnicity.get(0).equalsIgnoreCase("")) {
			ethnicity.remove(0);// drop a leading empty ethnicity entry
		} else if (ethnicity == null) {
			ethnicity = new ArrayList<>();
		}
		return ethnicity;
	}

	/**
	 * These count methods read the fields directly and return 0 for a missing list without
	 * allocating one, unlike the matching getters.
	 */
	public int getSelectedFeaturesNumber() {
		return (selectedFeatures != null) ? selectedFeatures.size() : 0;
	}

	public int getSelectedSyndromesNumber() {
		return (selectedSyndromes != null) ? selectedSyndromes.size() : 0;
	}

	public int getDismissedSyndromesNumber() {
		return (dismissedSyndromes != null) ? dismissedSyndromes.size() : 0;
	}

	public int getSuggestedFeaturesNumber() {
		return (suggestedFeatures != null) ? suggestedFeatures.size() : 0;
	}

	public int getSuggestedSyndromesNumber() {
		return (suggestedSyndromes != null) ? suggestedSyndromes.size() : 0;
	}

	/**
	 * Finds the entry in fullMeasurements that equals the given one under Measurement's equals and
	 * returns that stored instance, or null when no entry matches.
	 */
	public Measurement getCurrentMeasurement(Measurement measurement) {
		int index = this.fullMeasurements.indexOf(measurement);
		if (index >= 0)
			return fullMeasurements.get(index);

		return null;
	}

	public List<Measurement> getFullMeasurements() {
		return fullMeasurements == null ? new ArrayList<Measurement>() : fullMeasurements;
	}

	public List<Measurement> getMeasurements() {
		return measurements == null ? new ArrayList<Measurement>() : measurements;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPrivacy(CasePrivacy privacy) {
		this.privacy = privacy;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	/**
	 * Prepends, so the newest image sits at index 0, creating the list first when none exists.
	 */
	public void addCaseImage(CaseImage caseImage) {
		if (imageList != null) {
			imageList.add(0, caseImage);
		} else {
			imageList = new ArrayList<>();
			imageList.add(0, caseImage);
		}
	}

	public void setDiagnoses(List<String> diagnoses) {
		this.diagnoses = diagnoses;
	}

	public void setSelectedSyndromes(List<SelectedSyndrome> selectedSyndromes) {
		this.selectedSyndromes = selectedSyndromes;
	}

	public void setSelectedGenes(List<SelectedGene> selectedGenes) {
		this.selectedGenes = selectedGenes;

	}

	public void setDismissedSyndromes(List<DismissedSyndrome> dismissedSyndromes) {
		this.dismissedSyndromes = dismissedSyndromes;
	}

	public void setAgeYears(Integer ageYears) {
		this.ageYears = ageYears;
	}

	public void setAgeMonths(Integer ageMonths) {
		this.ageMonths = ageMonths;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public void setSuggestedSyndromes(List<SuggestedSyndrome> suggestedSyndromes) {
		this.suggestedSyndromes = suggestedSyndromes;
	}

	public void setSuggestedFeatures(List<SuggestedFeature> suggestedFeatures) {
		this.suggestedFeatures = suggestedFeatures;
	}

	public void setSuggestedGenes(List<SuggestedGene> suggestedGenes) {
		this.suggestedGenes = suggestedGenes;
	}

	public void setFullMeasurements(List<Measurement> fullMeasurements) {
		this.fullMeasurements = fullMeasurements;
	}

	public void setMeasurements(List<Measurement> measurements) {
		this.measurements = measurements;
	}

	public void setSelectedFeatures(List<SelectedFeature> selectedFeatures) {
		this.selectedFeatures = selectedFeatures;
	}

	public void setInheritance(List<String> inheritance) {
		this.inheritance = inheritance;
	}

	public void setEthnicity(List<String> ethnicity) {
		this.ethnicity = ethnicity;
	}

	public void setImageList(ArrayList<CaseImage> imageList) {
		this.imageList = imageList;
	}

	public void setDocuments(ArrayList<Document> documents) {
		this.documents = documents;
	}

	public void incrementRefineCounter() {
		this.refineCounter++;
	}

	public int getNewCaseUploadStage() {
		return newCaseUploadStage;
	}

	public void setNewCaseUploadStage(int newCaseUploadStage) {
		this.newCaseUploadStage = newCaseUploadStage;
	}

	public void setFormattedAgeString(String string) {
		this.formattedAgeString = string;
	}

	public boolean isNewCase() {
		return isNewCase;
	}

	public void setNewCase(boolean newCase) {
		isNewCase = newCase;
	}

	/**
	 * Returns the raw field, which can be null, unlike getSelectedGenes.
	 */
	public List<SuggestedGene> getSuggestedGenes() {return suggestedGenes;}

	public List<SelectedGene> getSelectedGenes() {
		if (selectedGenes == null)
			selectedGenes = new ArrayList<>();
		return selectedGenes;
	}

	/**
	 * A null flag, whether never parsed or reset by setIsDateOfBirthAutoUpdateNull, reads as
	 * false.
	 */
	public boolean IsDateOfBirthAutoUpdate() {
		return isDateOfBirthAutoUpdate != null && isDateOfBirthAutoUpdate;
	}

	public void setIsDateOfBirthAutoUpdateNull() {
		isDateOfBirthAutoUpdate = null;
	}

	public int getImagesNumber() {
		return imageList != null ? imageList.size() : 0;
	}

	public String getDateOfVisit() {
		return dateOfVisit != null ? dateOfVisit : "";
	}

	public void setDateOfVisit(String dateOfVisit) {
		this.dateOfVisit = dateOfVisit;
	}

	public ArrayList<Note> getNotes() {
			return notesArray;
	}

	/**
	 * Ignores null; otherwise appends and raises notesCount by one, so the count keeps pace with
	 * additions.
	 */
	public void addNote(Note note) {
		if(note == null)
			return;

		if(notesArray == null)
			notesArray = new ArrayList<>();

		notesArray.add(note);
		notesCount++;
	}

	/**
	 * Replaces rather than appends: existing notes are cleared, the new ones copied in, and
	 * notesCount set to the list size, e.g. 3 stored notes plus a list of 2 leaves 2 notes and a
	 * count of 2. A null list leaves everything unchanged.
	 */
	public void addNotes(ArrayList<Note> notesList) {
		if(notesList == null)
			return;

		if(notesArray == null)
			notesArray = new ArrayList<>();

		notesArray.clear();
		notesArray.addAll(notesList);
		notesCount = notesList.size();
	}

	public int getNotesCount() {
		return notesCount;
	}

	public int getRefineCounter() {
		return refineCounter;
	}

	public String getFormattedAge() {
		return formattedAgeString != null ? formattedAgeString:"";
	}


	/**
	 * Returns the object to its light state by nulling or zeroing every detail field declared
	 * here; inherited LightCase fields and formattedAgeString are left as they are.
	 */
	public void clearFullCaseInformation() {
		diagnoses = null;
		isUnderProgress = null;
		growthChartsValid = null;
		gender = null;
		measurements = null;
		fullMeasurements = null;
		suggestedGenes = null;
		selectedGenes = null;
		privacy = null;
		tagList = null;
		dateOfBirth = null;
		dateOfVisit = null;
		ageMonths = null;
		ageYears = null;
		selectedSyndromes = null;
		suggestedSyndromes = null;
		dismissedSyndromes = null;
		suggestedFeatures = null;
		selectedFeatures = null;
		ethnicity = null;
		inheritance = null;
		overview = null;
		isDateOfBirthAutoUpdate = null;
		notesArray = null;
		newCaseUploadStage = 0;
		isNewCase = false;
		notesCount = 0;
		refineCounter = 0;
		documents = null;
		shouldShowReanalyze = false;

		// Each image's bitmap is released before the list is cleared and dropped, so no bitmap
		// stays referenced through images held elsewhere.
		if (imageList != null) {
			for (CaseImage caseImage : imageList) {
				caseImage.clearBitmap();
			}
			imageList.clear();
			imageList = null;
		}
	}

	public boolean shouldReAnalyzeCase() {
		return shouldShowReanalyze;
	}

	public void setShouldShowReanalyze(boolean shouldShowReanalyze) {
		this.shouldShowReanalyze = shouldShowReanalyze;
	}
}
