/*
 * Holds the texts of one config entry as plain strings, filled through its setters and read
 * through its getters; it has no logic, and each field is null until it is set.
 */
package app.core.model;

/**
 * The config's beatpop entry: alert title and rate link, exit message, terms, privacy and
 * consent texts.
 */
public class ConfigItem {
    /**
     * All seven values are stored as given, with nothing trimmed or checked, so an absent text
     * stays null.
     */
    private String alertTitle, rateUrl, beat, alertMessage, termsText, policyText, privacyPolicyText;

    public String getAlertTitle() { return alertTitle; }
    public void setAlertTitle(String alertTitle) { this.alertTitle = alertTitle; }
    public String getRateUrl() { return rateUrl; }
    public void setRateUrl(String rateUrl) { this.rateUrl = rateUrl; }
    public void setBeat(String beat) { this.beat = beat; }
    public String getAlertMessage() { return alertMessage; }
    public void setAlertMessage(String alertMessage) { this.alertMessage = alertMessage; }
    public String getTermsText() { return termsText; }
    public void setTermsText(String termsText) { this.termsText = termsText; }
    public String getPolicyText() { return policyText; }
    public void setPolicyText(String policyText) { this.policyText = policyText; }
    public String getPrivacyPolicyText() { return privacyPolicyText; }
    public void setPrivacyPolicyText(String privacyPolicyText) { this.privacyPolicyText = privacyPolicyText; }
}
