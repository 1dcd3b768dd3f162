/*
 * Keeps the lists of choice values used by forms: countries, ethnicities, inheritance modes,
 * titles, professions, specialties and the options for users outside health care. The constructor
 * fills the string lists and the not-health-care options from app resources. fetchEnums later
 * swaps in each list the server returns and leaves the others at their current values. Professions
 * and specialties have no resource defaults and stay empty until the server sends them.
 */
package com.miterix.face2gene.manager;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.api.API;
import com.miterix.face2gene.models.EnumsResponse;
import com.miterix.face2gene.models.NotHealthCareRegisterOption;
import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnumsRepository {
    /**
     * Created when the class loads, so app resources must be reachable at that point for
     * loadDefaults.
     */
    private static final EnumsRepository INSTANCE = new EnumsRepository();
    private static API api = Face2GeneApplication.getApiService();
    private ArrayList<String> countries = new ArrayList<>();
    private ArrayList<String> ethnicities = new ArrayList<>();
    private ArrayList<String> inheritanceModes = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<UserPropertyConstant> professions = new ArrayList<>();
    private ArrayList<UserPropertyConstant> specialties = new ArrayList<>();
    private ArrayList<NotHealthCareRegisterOption> notHealthCareOptions = new ArrayList<>();

    private EnumsRepository() {
        // Runs after the field initializers, so the lists it appends to already exist.
        loadDefaults();
    }

    public static EnumsRepository getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getEthnicities() {
        if (ethnicities == null) {
            loadDefaults();
        }
        return ethnicities;
    }

    public ArrayList<String> getCountries() {
        if (countries == null) {
            loadDefaults();
        }
        return countries;
    }

    public ArrayList<String> getInheritanceModes() {
        if (inheritanceModes == null) {
            loadDefaults();
        }
        return inheritanceModes;
    }

    /**
     * Falls back to an empty list instead of resource defaults, since professions have none.
     */
    public ArrayList<UserPropertyConstant> getProfessions() {
        if (professions == null) {
            professions = new ArrayList<>();
        }
        return professions;
    }

    public ArrayList<String> getTitles() {
        if (titles == null) {
            loadDefaults();
        }
        return titles;
    }

    /**
     * Like professions, specialties fall back to an empty list.
     */
    public ArrayList<UserPropertyConstant> getSpecialties() {
        if (specialties == null) {
            specialties = new ArrayList<>();
        }
        return specialties;
    }

    public ArrayList<NotHealthCareRegisterOption> getNotHealthCareOptions() {
        if (notHealthCareOptions == null) {
            loadDefaults();
        }
        return notHealthCareOptions;
    }

    public void fetchEnums() {
        api.getEnums().enqueue(new Callback<EnumsResponse>() {
            @Override
            public void onResponse(Call<EnumsResponse> call, Response<EnumsResponse> response) {
                // Failures and error responses change nothing, so the resource defaults or an
                // earlier server result stay in place.
                if (response.isSuccessful() && response.body() != null) {
                    applyEnums(response);
                }
            }

            @Override
            public void onFailure(Call<EnumsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Each non-null list replaces the stored reference rather than its contents. A list obtained
     * from a getter before this runs keeps its old entries.
     */
    private void applyEnums(Response<EnumsResponse> response) {
        if (response.body().getEthnicities() != null) {
            this.ethnicities = response.body().getEthnicities();
        }
        if (response.body().getCountries() != null) {
            this.countries = response.body().getCountries();
        }
        if (response.body().getInheritanceModes() != null) {
            this.inheritanceModes = response.body().getInheritanceModes();
        }
        if (response.body().getProfessions() != null) {
            this.professions = response.body().getProfessions();

        }
        if (response.body().getTitles() != null) {
            this.titles = response.body().getTitles();
        }
        if (response.body().getSpecialties() != null) {
            this.specialties = response.body().getSpecialties();
        }
        if (response.body().getNotHealthCare() != null) {
            // options for users who are not health care workers
            this.notHealthCareOptions = response.body().getNotHealthCare();
        }
    }

    /**
     * Appends to the existing lists, which must be non-null at this point.
     */
    private void loadDefaults() {
        String[] ethnicityArray = Face2GeneApplication.getAppResources().getStringArray(R.array.ethnicity_list);
        ethnicities.addAll(Arrays.asList(ethnicityArray));

        String[] inheritanceModesArray = Face2GeneApplication.getAppResources().getStringArray(R.array.inheritance_list_array);
        inheritanceModes.addAll(Arrays.asList(inheritanceModesArray));

        String[] countriesArray = Face2GeneApplication.getAppResources().getStringArray(R.array.countries);
        countries.addAll(Arrays.asList(countriesArray));

        String[] titlesArray = Face2GeneApplication.getAppResources().getStringArray(R.array.user_title_array);
        titles.addAll(Arrays.asList(titlesArray));

        notHealthCareOptions.addAll(buildNotHealthCareOptions());
    }

    /**
     * Builds one option per label, pairing the label at index i with the URL and analytics value
     * at the same index. The URL and analytics arrays must be at least as long as the label array,
     * or this throws ArrayIndexOutOfBoundsException. With three labels, three options are built
     * from entries 0, 1 and 2 of each array.
     */
    private ArrayList<NotHealthCareRegisterOption> buildNotHealthCareOptions() {
        final ArrayList<NotHealthCareRegisterOption> options = new ArrayList<>();

        final String[] notHealthCareArray = Face2GeneApplication.getAppResources().getStringArray(R.array.user_not_health_care_array);
        final String[] notHealthCareUrlArray = Face2GeneApplication.getAppResources().getStringArray(R.array.user_not_health_care_url_array);
        final String[] notHealthCareAnalyticsArray = Face2GeneApplication.getAppResources().getStringArray(R.array.user_not_health_care_analytics_array);
        for (int i = 0; i < notHealthCareArray.length; i++) {
            options.add(new NotHealthCareRegisterOption(notHealthCareArray[i], notHealthCareUrlArray[i], notHealthCareAnalyticsArray[i]));
        }
        return options;
    }

}
