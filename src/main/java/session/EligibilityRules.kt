package session

/**
 * Marks the object that decides whether the current user may use loyalty features (logged in and in
 * an enabled country).
 */
interface EligibilityRules
