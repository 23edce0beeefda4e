/*
 * Filters payment methods against a free-text query, ignoring case and accents. A method matches
 * when each query word is found either in its own description or, for the words it lacks, all
 * together in the description of one of its bank card payments. The filter checks the calling
 * AsyncTask between items so a superseded search can stop early.
 */
package com.ixnerex.shopping.ui;

import android.os.AsyncTask;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.domain.BankCardPayment;
import com.ixnerex.shopping.domain.PaymentMethod;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentMethodsHelper {

    /**
     * NFD splits each accented letter into its base letter plus a combining mark, and the regex
     * removes the marks. Example: "Crédito" becomes "Credito".
     */
    public static String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Returns the payment methods matching every word of the query, either in their own description or in the
     * description of one of their payments. Returns null if the task gets cancelled.
     */
    public static List<PaymentMethod> filter(List<PaymentMethod> paymentMethods, String currentQuery,
                                             AsyncTask asyncTask) {

        List<PaymentMethod> newPaymentMethods = new ArrayList<>();

        // currentQuery must not be null because trim is called on it. A blank query returns a copy
        // of every payment method.
        if (StringUtils.isNotEmpty(currentQuery.trim())) {

            String queryTmp = PaymentMethodsHelper.removeDiacriticalMarks(currentQuery.toLowerCase());

            // Splits on single spaces, so two spaces in a row give an empty word, which contains()
            // finds in any description. Example: "visa  gold" gives ["visa", "", "gold"].
            String[] wordsFromCurrentQuery = queryTmp.split(" ");

            paymentsLoop:
            for (PaymentMethod paymentMethod : paymentMethods) {

                // Stops as soon as the task is cancelled; the caller treats null as "no result".
                if (asyncTask.isCancelled()) {
                    return null;
                }
                String paymentMethodDescription = PaymentMethodsHelper.removeDiacriticalMarks(
                        paymentMethod.getDescription().toLowerCase());

                // Words already found in the method's description drop out; the remaining words
                // must all be found in one single payment.
                List<String> searchWords = PaymentMethodsHelper.getWordsNotMatching(paymentMethodDescription, wordsFromCurrentQuery);
                if (searchWords.isEmpty()) {
                    newPaymentMethods.add(paymentMethod);
                } else {
                    for (BankCardPayment payment : paymentMethod.getPayments()) {
                        if (asyncTask.isCancelled()) {
                            return null;
                        }
                        if (paymentContainsAllWords(payment, searchWords)) {
                            newPaymentMethods.add(paymentMethod);
                            // Moves to the next method so that a method is added at most once.
                            continue paymentsLoop;
                        }
                    }
                }
            }
        } else {
            newPaymentMethods.addAll(paymentMethods);
        }

        return newPaymentMethods;
    }

    // Numeric words must match a whole word of the description, other words any part of it
    private static boolean paymentContainsAllWords(BankCardPayment payment, List<String> searchWords) {

        String paymentDescription = PaymentMethodsHelper.removeDiacriticalMarks(payment.getDescription().toLowerCase());
        // Splitting into words lets numeric query words require an exact whole-word match.
        List<String> paymentWords = Arrays.asList(paymentDescription.split(" "));

        for (String word : searchWords) {
            boolean isNumeric = StringUtils.isNumeric(word);
            // Example: "12" matches "cuotas 12" but not "cuotas 120", while "vis" matches inside
            // "visa".
            if (!(isNumeric && paymentWords.contains(word) || !isNumeric && paymentDescription.contains(word))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the words that are not substrings of the description, in query order.
     */
    private static List<String> getWordsNotMatching(String paymentDescription, String[] words) {
        List<String> searchWords = new ArrayList<>();

        for (String word : words) {
            if (!paymentDescription.contains(word)) {
                searchWords.add(word);
            }
        }

        return searchWords;
    }
}
