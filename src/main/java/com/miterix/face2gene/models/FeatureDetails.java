/*
 * Serializable details of one feature as parsed by Gson. It holds identifiers, name, description,
 * timestamps and category as strings, plus nested lists of Eom entries, synonyms and
 * cross-references. Getters exist only for the name, the description, the full HPO id and the
 * first Eom entry; the remaining parsed fields have no accessor. The nested classes are
 * non-static, so each of their instances belongs to a FeatureDetails.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeatureDetails implements Serializable {

    private static final long serialVersionUID = 6424877613486730216L;

    /**
     * Ids here are strings, unlike the int ids in Feature.
     */
    @SerializedName("feature_id")
    private String featureId;

    @SerializedName("hpo_id")
    private String hpoId;

    @SerializedName("hpo_full_id")
    private String hpoFullId;

    @SerializedName("merged_into")
    private String mergedInto;

    @SerializedName("feature_name")
    private String featureName;

    @SerializedName("feature_desc")
    private String featureDesc;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("deleted_at")
    private String deletedAt;

    @SerializedName("manual_edited")
    private String manualEdited;

    @SerializedName("is_facial_feature")
    private String isFacialFeature;

    @SerializedName("src")
    private String src;

    @SerializedName("category")
    private String category;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("eom_id")
    private String eomId;

    /**
     * Starts as an empty list, so a missing key yields no entries; getEom still guards against
     * null.
     */
    @SerializedName("eom")
    private List<Eom> eom = new ArrayList<>();

    @SerializedName("synonyms")
    private List<Synonym> synonyms = new ArrayList<>();

    @SerializedName("xrefs")
    private List<Xref> xrefs = new ArrayList<>();

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureDesc() {
        return featureDesc;
    }

    public String getHpoFullId() {
        return hpoFullId;
    }

    /**
     * Returns only the first Eom entry, or null when the list is null or empty. For example, a
     * list of three entries yields entry zero and ignores the other two.
     */
    public Eom getEom() {
        if(eom != null && eom.size() > 0){
            return eom.get(0);
        }
        return null;
    }

    /**
     * One Eom entry. Its title, objective definition, comments, synonyms and both image names have
     * getters. The subjective definition, category, replaces, timestamps and pivot are parsed but
     * have no getter.
     */
    public class Eom {

        @SerializedName("eom_id")
        private String eomId;

        @SerializedName("eom_title")
        private String eomTitle;

        @SerializedName("eom_category")
        private String eomCategory;

        @SerializedName("eom_image_name")
        private String eomImageName;

        @SerializedName("eom_image_name_secondary")
        private String eomImageNameSecondary;

        @SerializedName("eom_replaces")
        private String eomReplaces;

        @SerializedName("eom_definition_subjective")
        private String eomDefinitionSubjective;

        @SerializedName("eom_definition_objective")
        private String eomDefinitionObjective;

        @SerializedName("eom_comments")
        private String eomComments;

        @SerializedName("eom_synonyms")
        private String eomSynonyms;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("deleted_at")
        private String deletedAt;

        /**
         * Nested object that pairs a feature id with a value string.
         */
        @SerializedName("pivot")
        private Pivot pivot;

        public String getEomTitle() {
            return eomTitle;
        }

        public String getEomComments() {
            return eomComments;
        }

        public String getEomDefinitionObjective() {
            return eomDefinitionObjective;
        }

        public String getEomSynonyms() {
            return eomSynonyms;
        }

        public String getEomImageName() {
            return eomImageName;
        }

        public String getEomImageNameSecondary() {
            return eomImageNameSecondary;
        }
    }

    /**
     * Pivot, Synonym and Xref keep only private fields and no accessors.
     */
    public class Pivot {

        @SerializedName("feature_id")
        private String featureId;

        @SerializedName("value")
        private String value;
    }

    public class Synonym {

        @SerializedName("synonym_id")
        private String synonymId;

        @SerializedName("synonym")
        private String synonym;
    }

    /**
     * One cross-reference, with its type, value, main flag and timestamps all held as strings.
     */
    public class Xref {

        @SerializedName("feature_id")
        private String featureId;

        @SerializedName("xref_id")
        private String xrefId;

        @SerializedName("xref_type")
        private String xrefType;

        @SerializedName("value")
        private String value;

        @SerializedName("main")
        private String main;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("updated_at")
        private String updatedAt;

        @SerializedName("deleted_at")
        private String deletedAt;

    }

}
