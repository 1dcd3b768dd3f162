/*
 * Adapts one case image, together with its case, for data binding. Views read whether the image is
 * the case's frontal one, and a string built from the image's case id, image id and update value.
 * Replacing the image through setImage raises change events so bound views read both again.
 */
package com.miterix.face2gene.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.miterix.face2gene.image.ApiUrls;
import com.miterix.face2gene.models.Case;
import com.miterix.face2gene.models.CaseImage;

/**
 * Represents a single image in a case.
 */
public class CaseImageViewModel extends BaseObservable {
	private CaseImage image;
	private Case caseData;


	public CaseImageViewModel(CaseImage image, Case caseData) {
		this.image = image;
		this.caseData = caseData;
	}

	@Bindable
	public boolean isFrontalImage() {
		return image != null && image.getImageId() == caseData.getFrontalImageId();
	}

	@Bindable
	public String getImageLabel() {
		return image == null ? "" : ApiUrls.getFrontalFaceImageUrl(image.getCaseId(), image.getImageId(), image.getUpdated());
	}

	public void setImage(CaseImage image) {
		this.image = image;
		notifyImageChanged();

		notifyPropertyChanged(15);
	}


	public void notifyImageChanged() {
		notifyPropertyChanged(4);
	}
}
