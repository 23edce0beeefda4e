/*
 * Lists the supported countries, each with a two-letter country code, an API key, a report suite
 * id, a site domain suffix and a control panel id. Lookups go from a code to a constant, or run
 * over all constants to collect the configurable ones. Display names, the two host names and a
 * second fixed id are derived per constant, either from its identity or from its domain suffix.
 */
package com.ixnerex.domain.places;

import com.ixnerex.commons.collections.Lists;

import java.util.List;

public enum CountryType {

    /**
     * The constructor arguments are, in order, the country code, API key, report suite id, domain
     * suffix and control panel id.
     */
    ARGENTINA("AR", "API_KEY_AR", "REPORT_SUITE_ID_AR", "travel-ar.example", 1),
    BOLIVIA("BO", "API_KEY_BO", "REPORT_SUITE_ID_BO", "travel-bo.example", 11),
    BRASIL("BR", "API_KEY_BR", "REPORT_SUITE_ID_BR", "travel-br.example", 10),
    CHILE("CL", "API_KEY_CL", "REPORT_SUITE_ID_CL", "travel-cl.example", 6),
    COLOMBIA("CO", "API_KEY_CO", "REPORT_SUITE_ID_CO", "travel-co.example", 9),
    COSTA_RICA("CR", "API_KEY_CR", "REPORT_SUITE_ID_CR", "travel-cr.example", 14),
    ECUADOR("EC", "API_KEY_EC", "REPORT_SUITE_ID_EC", "travel-ec.example", 8),
    EL_SALVADOR("SV", "API_KEY_SV", "REPORT_SUITE_ID_SV", "travel-sv.example", 30),
    ESTADOS_UNIDOS("US", "API_KEY_US", "REPORT_SUITE_ID_US", "travel-us.example", 2),
    ESPANIA("ES", "API_KEY_ES", "REPORT_SUITE_ID_ES", "travel-es.example", 32),
    GUATEMALA("GT", "API_KEY_GT", "REPORT_SUITE_ID_GT", "travel-gt.example", 38),
    HONDURAS("HN", "API_KEY_HN", "REPORT_SUITE_ID_HN", "travel-hn.example", 13),
    MEXICO("MX", "API_KEY_MX", "REPORT_SUITE_ID_MX", "travel-mx.example", 86),
    NICARAGUA("NI", "API_KEY_NI", "REPORT_SUITE_ID_NI", "travel-ni.example", 12),
    PANAMA("PA", "API_KEY_PA", "REPORT_SUITE_ID_PA", "travel-pa.example", 59),
    PARAGUAY("PY", "API_KEY_PY", "REPORT_SUITE_ID_PY", "travel-py.example", 60),
    PERU("PE", "API_KEY_PE", "REPORT_SUITE_ID_PE", "travel-pe.example", 7),
    PUERTO_RICO("PR", "API_KEY_PR", "REPORT_SUITE_ID_PR", "travel-pr.example", 177),
    REPUBLICA_DOMINICANA("DO", "API_KEY_DO", "REPORT_SUITE_ID_DO", "travel-do.example", 67),
    URUGUAY("UY", "API_KEY_UY", "REPORT_SUITE_ID_UY", "travel-uy.example", 5),
    VENEZUELA("VE", "API_KEY_VE", "REPORT_SUITE_ID_VE", "travel-ve.example", 82);

    private String countryCode;
    private String apiKey;
    private String reportSuiteId;
    private String siteDomainPostFix;
    private Integer controlPanelId;

    private CountryType(String countrCode, String apiKey, String reportSuiteId, String siteDomainPostFix, Integer controlPanelId) {
        this.countryCode = countrCode;
        this.apiKey = apiKey;
        this.reportSuiteId = reportSuiteId;
        this.siteDomainPostFix = siteDomainPostFix;
        this.controlPanelId = controlPanelId;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Scans linearly with case-sensitive equals and returns the first match. It returns null when
     * no code matches, including when the argument is null.
     */
    public static CountryType findByCountryCode(String countryCode) {
        CountryType type = null;
        for (CountryType eachType : CountryType.values()) {
            if (eachType.countryCode.equals(countryCode)) {
                type = eachType;
                break;
            }
        }
        return type;
    }
    
    /**
     * Keeps declaration order in a new list; every constant has a non-null code and key, so this
     * yields all constants except BRASIL.
     */
    public static List<CountryType> getAllConfigurableCountryTypes() {
        List<CountryType> countryTypes = Lists.newArrayList();
        for (CountryType eachType : CountryType.values()) {
            if (eachType.isConfigurable()) {
                countryTypes.add(eachType);
            }
        }
        return countryTypes;
    }

    public Boolean isConfigurable() {
        // BRASIL always gives false; any other constant gives true only when both its code and key
        // are set.
        return !this.equals(BRASIL) ? countryCode != null && apiKey != null : false;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getReportSuiteId() {
        return reportSuiteId;
    }

    public Integer getControlPanelId() {
        return controlPanelId;
    }

    public String getCheckoutConditionsPrefix() {
        return "secure." + this.siteDomainPostFix;
    }

    public String getDomain() {
        return "www." + siteDomainPostFix;
    }

    /**
     * Each constant maps to a fixed name, and some names differ from the constant, such as
     * ESTADOS_UNIDOS giving "USA" and ESPANIA giving "España".
     */
    public String getName() {
        String name = null;
        if (this.equals(ARGENTINA)) {
            name = "Argentina";
        } else if (this.equals(BOLIVIA)) {
            name = "Bolivia";
        } else if (this.equals(BRASIL)) {
            name = "Brasil";
        } else if (this.equals(CHILE)) {
            name = "Chile";
        } else if (this.equals(COLOMBIA)) {
            name = "Colombia";
        } else if (this.equals(COSTA_RICA)) {
            name = "Costa Rica";
        } else if (this.equals(ECUADOR)) {
            name = "Ecuador";
        } else if (this.equals(EL_SALVADOR)) {
            name = "El Salvador";
        } else if (this.equals(ESTADOS_UNIDOS)) {
            name = "USA";
        } else if (this.equals(ESPANIA)) {
            name = "España";
        } else if (this.equals(GUATEMALA)) {
            name = "Guatemala";
        } else if (this.equals(HONDURAS)) {
            name = "Honduras";
        } else if (this.equals(MEXICO)) {
            name = "Mexico";
        } else if (this.equals(NICARAGUA)) {
            name = "Nicaragua";
        } else if (this.equals(PANAMA)) {
            name = "Panama";
        } else if (this.equals(PARAGUAY)) {
            name = "Paraguay";
        } else if (this.equals(PERU)) {
            name = "Peru";
        } else if (this.equals(PUERTO_RICO)) {
            name = "Puerto Rico";
        } else if (this.equals(REPUBLICA_DOMINICANA)) {
            name = "Republica Dominicana";
        } else if (this.equals(URUGUAY)) {
            name = "Uruguay";
        } else if (this.equals(VENEZUELA)) {
            name = "Venezuela";
        } else {
            name = "Unknown";
        }
        return name;
    }

    public String getSanitizedName() {
        // Removes spaces and replaces ñ with n, so "Costa Rica" becomes "CostaRica" and "España"
        // becomes "Espana"; both regex patterns are plain literal characters.
        return getName().replaceAll(" ", "").replaceAll("ñ", "n");
    }

    public Integer getCriteoId() {
        // Only ARGENTINA, BRASIL, CHILE, COLOMBIA and MEXICO have a value, and every other
        // constant returns null, so callers must handle null.
        if (this.equals(ARGENTINA)) {
            return 14260;
        } else if (this.equals(BRASIL)) {
            return 14261;
        } else if (this.equals(CHILE)) {
            return 14262;
        } else if (this.equals(COLOMBIA)) {
            return 14263;
        } else if (this.equals(MEXICO)) {
            return 14264;
        }
        return null;
    }
}
