/*
 * Serializable holder of display details for a user: name, institution, rating, speciality,
 * occupation, two badge lists and a map of extra properties. There are no SerializedName
 * annotations, so Gson uses the field names as keys. The getters return the live collections, so
 * callers that modify them change this object.
 */
package com.miterix.face2gene.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDetails implements Serializable {

    private static final long serialVersionUID = 876287186529915523L;
    private String userDisplayName;
    private String userInstitution;
    private String userRating;
    private String userSpeciality;
    private String userOccupation;

    /**
     * Starts as an empty list, so getBadges returns an empty list rather than null until setBadges
     * replaces it. The setter accepts null.
     */
    private List<Object> badges = new ArrayList<>();
    /**
     * Kept separate from badges, and neither setter updates the other list.
     */
    private List<Object> sortedBadges = new ArrayList<>();
    /**
     * Starts empty. Entries are added one at a time through setAdditionalProperty.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserInstitution() {
        return userInstitution;
    }

    public void setUserInstitution(String userInstitution) {
        this.userInstitution = userInstitution;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserSpeciality() {
        return userSpeciality;
    }

    public void setUserSpeciality(String userSpeciality) {
        this.userSpeciality = userSpeciality;
    }

    public String getUserOccupation() {
        return this.userOccupation;
    }

    public void setUserOccupation(String userOccupation) {
        this.userOccupation = userOccupation;
    }

    public List<Object> getBadges() {
        return badges;
    }

    public void setBadges(List<Object> badges) {
        this.badges = badges;
    }

    public List<Object> getSortedBadges() {
        return sortedBadges;
    }

    public void setSortedBadges(List<Object> sortedBadges) {
        this.sortedBadges = sortedBadges;
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Putting a name that is already present replaces the earlier value. For example, setting "a"
     * to 1 and then to 2 leaves "a" mapped to 2.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
