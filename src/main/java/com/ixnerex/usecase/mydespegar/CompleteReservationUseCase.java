/*
 * Looks up a self-service transaction by id and, when it is a hotel or flight and passes the
 * checks, builds its reservation with a fresh timeline. doExecute holds a lock on
 * AbstractReservation.class throughout and resets both result flags. It optionally validates the
 * id and email, fetches the transaction, converts it through MyDespegarReservationsHelper and
 * fetches the aftersale timeline without cache. Callers read isProductTypeOk, isTransactionOk,
 * getTransaction and getReservation afterwards.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.TransactionTimeline;
import com.ixnerex.exception.AndroidErrorCode;

import java.util.Date;

public class CompleteReservationUseCase extends DefaultAbstractUseCase {

    private static final long    serialVersionUID = 6147975856030071756L;

    private AbstractReservation reservation;
    private Transaction transaction;
    private String               email;
    private String               transactionId;
    private Boolean               transactionOk;
    private Boolean               productTypeOk;
    /**
     * Defaults to true. When false, neither the input checks nor the email match against the
     * transaction are applied.
     */
    private Boolean verifyEmail = true;
    
    @Override
    protected void doExecute() {
        // Any other execution of this class, or other code locking AbstractReservation.class,
        // waits until this one finishes.
        synchronized (AbstractReservation.class) {

            // Reset first so that a run which stops early or throws leaves both flags false rather
            // than values from a previous run.
            transactionOk = false;
            productTypeOk = false;
            
            if(verifyEmail){
                AndroidErrorCode.EMPTY_TRANSACTION_ID.validateRequired(transactionId);
                AndroidErrorCode.EMPTY_TRANSACTION_EMAIL.validateRequired(email);
                if (!ValidationUtils.isValidEmail(email)) {
                    throw AndroidErrorCode.INVALID_TRANSACTION_EMAIL.newErrorCodeException();
                }
            }
            transaction = AndroidApplication.getMyDespegarApiService().getSelfServiceTransaction(transactionId);
            // productTypeOk only means the product type is HOTEL or FLIGHT. A flight transaction
            // with a mismatched email ends with productTypeOk true and transactionOk false.
            if (isValidTransactionProductType()) {
                productTypeOk = true;
                if( (verifyEmail && isValidEmail() && isValidTransaction()) || (!verifyEmail && isValidTransaction())){
                    reservation = MyDespegarReservationsHelper.getReservationFromApi(transaction);
                    // transactionOk becomes true only here, after the reservation is built and its
                    // timeline attached.
                    if (reservation != null){
                        reservation.setTransactionCode(transactionId);
                        reservation.setProductId(transaction.getProductId());
                        TransactionTimeline transactionTimeline = AndroidApplication.getMyDespegarApiService().getAftersaleTransactionTimeline(transaction.getTransactionCode(), transaction.getProductId(),
                                CachingStrategy.NO_CACHE, reservation.getProductType());
                        // Stamps the timeline with the current time, since it was just fetched
                        // without cache.
                        transactionTimeline.setLastUpdateDate(new Date());
                        reservation.setTransactionTimeline(transactionTimeline);
                        transactionOk = true;
                    }
                }
            }

        }
    }
    
    private boolean isValidTransaction(){
        return this.transaction.isValid() && StringUtils.isNotBlank(transaction.getProductId());
    }
    
    private boolean isValidTransactionProductType(){
        return (ProductType.HOTEL.name().equals(transaction.getTransactionProductType())|| (ProductType.FLIGHT.name().equals(transaction.getTransactionProductType())));
    }
    
    private boolean isValidEmail(){
        return (email.equalsIgnoreCase(transaction.getTransactionEmail()));
    } 
    
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public AbstractReservation getReservation() {
        return reservation;
    }
    
    public Transaction getTransaction() {
        return transaction;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean isTransactionOk() {
        return this.transactionOk;
    }
    
    public Boolean isProductTypeOk() {
        return this.productTypeOk;
    }

    public void setVerifyEmail(Boolean verifyEmail) {
        this.verifyEmail = verifyEmail;
    }
}
