/*
 * Client for the mapi-social user endpoints. It covers reading a user, adding and removing phones,
 * emails and passengers, saving personal info, network logins and listing reservations. Most calls
 * set session and access token headers and then run through executeSafe. executeSafe adds the
 * current user's tokens, or those of a silent login when no user is loaded, and retries once with
 * fresh tokens after an authorization error. Data is converted in both directions. Before sending,
 * country ids become server OIDs and local phone types become social keys. On the way back the
 * reverse conversions run, and a document type is attached. getReservations bypasses executeSafe
 * and uses a cached GET.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.repository.sqlite.CountryColumns;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.account.service.params.AddAssociatedEmailParams;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.account.service.response.ShortDetailReservationListResponse;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.api.AndroidApiService;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.Server;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.java.http.parser.Parser;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.repository.Repository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class AccountMobileApiService extends AndroidApiService {

    /**
     * Path segments and query values passed to the new*Service builders and query parameters
     * below.
     */
    private static final String PASSENGERS = "passengers";
    private static final String PERSONAL_INFO = "personalInfo";

    private static final String PHONES = "phones";
    private static final String EMAILS = "emails";
    private static final String CONFIRM = "confirm";
    private static final String MAPI_SOCIAL = "mapi-social";
    private static final String USERS = "users";
    private static final String NETWORKS = "networks";
    private static final String FACEBOOK = "facebook";
    private static final String GOOGLE = "google";
    private static final String LOGIN = "login";
    /**
     * Sent as the token_level body value in network logins.
     */
    private static final String TOKEN_LVL_TWO = "TOKEN_LVL_TWO";
    private static final String RESERVATIONS = "reservations";

    /**
     * Request headers that carry the level-two session token and the access token.
     */
    private static final String X_SESSION_TOKEN = "X-SESSION-TOKEN";
    private static final String X_ACCESS_TOKEN = "X-ACCESS-TOKEN";

    private final static Logger LOGGER = LoggerUtils.getLogger(AccountMobileApiService.class);

    public AccountMobileApiService() {
    }

    /**
     * The server is looked up from the app context on every call rather than stored.
     */
    @Override
    protected Server getServer() {
        return AccountAppModule.get().getAccountAppContext().getAccountMobileApiServer();
    }

    /**
     * Overload for calls whose response body is ignored; it passes a null parser.
     */
    private <T> T executeSafe(HttpService httpService) {
        return executeSafe(httpService, null);
    }

    /**
     * Ejecuta el servicio y reintenta una vez más si el error es por token caducado
     * 
     * @param httpService
     */
    private <T> T executeSafe(HttpService httpService, Parser parser) {

        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        String level2Token, accessToken;

        IUser currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();

        // A loaded user supplies its own tokens. With no user, a silent login supplies them.
        if (currentUser == null) {
            UserSession userSession = userManager.doSilentLogin();
            level2Token = userSession.level2Token;
            accessToken = userSession.accessToken;
        } else {
            level2Token = currentUser.getTokenLevelTwo();
            accessToken = currentUser.getAccessToken();
        }

        // These are added on top of any token headers the caller already set.
        httpService.addHeader(X_SESSION_TOKEN, level2Token);
        httpService.addHeader(X_ACCESS_TOKEN, accessToken);

        T response;

        try {
            // The cast is unchecked. A mismatch between T and the parser's type shows up as
            // ClassCastException where the caller assigns the result.
            response = (T) httpService.execute(parser);
        } catch (ErrorCodeException e) {
            // Only authorization errors are retried. Other ErrorCodeExceptions are rethrown, and
            // exceptions of other types are not caught here.
            if (userManager.isAnyAuthorizationError(e) == false) {
                throw e;
            }

            // El token del usuario está caducado. Se renueva y se vuelve a intentar una vez más.
            LOGGER.info("Refreshing expired token for current user");
            UserSession userSession = userManager.doSilentLogin();
            level2Token = userSession.level2Token;
            accessToken = userSession.accessToken;
            httpService.addHeader(X_SESSION_TOKEN, level2Token);
            httpService.addHeader(X_ACCESS_TOKEN, accessToken);
            // The retry reuses the same HttpService, with its body and query already set. It is
            // not guarded, so a second authorization error reaches the caller.
            response = (T) httpService.execute(parser);
        }
        return response;
    }

    /**
     * Refreshes the logged-in user's tokens with a silent login. It writes level-one and level-two
     * tokens into the stored user and returns the new level-two token. It throws
     * AUTHORIZATION_ERROR when no user is logged in.
     */
    public String sendAutologin() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        if (!userManager.isUserLogged()) throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();

        try {

            UserSession userSession = userManager.doSilentLogin();
            User user = userManager.getUpdatableCurrentUser();
            LoginCredentials loginCredentials = user.getLoginCredentials();
            loginCredentials.setTokenLevelOne(userSession.level1Token);
            loginCredentials.setTokenLevelTwo(userSession.level2Token);
            userManager.updateUser(user);

            return loginCredentials.getTokenLevelTwo();

        } catch (Exception e) {
            // Authorization errors are rethrown as they are. Any other failure is wrapped as
            // AUTHORIZATION_ERROR with the cause kept.
            if (userManager.isAnyAuthorizationError(e)) throw e;
            throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException(e);
        }
    }

    /**
     * Fetches a user with phones, emails and passengers expanded. It then sanitizes every
     * traveller and phone so they use local country ids and phone keys.
     */
    public User getUser(String _id, String sessionToken, String _accessToken) {

        HttpService httpService = newGetService(MAPI_SOCIAL, USERS, _id);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        // Sends the expansion list as "phones,emails,passengers".
        httpService.addQueryParameter("userproperties", PHONES + "," + EMAILS + "," + PASSENGERS);

        User user = executeSafe(httpService, new JsonObjectMapperParser(User.class));

        // The response must carry a me object; it takes its id from the user.
        user.getMe().setId(user.getId());
        
        // A missing primary email is only logged as a warning, and the user is still returned.
        if (user.getEmails() == null || user.getPrimaryEmail() == null) {
            AbstractApplication.get().getExceptionHandler()
                    .logWarningException("Error getting user from Server. User must have a primary email. " + user);
        }

        // Sanitiza los objetos traídos del Server
        List<Traveller> travellers = user.getTravellers();
        // getTravellers must return a list here, whereas phones may be null.
        for (Traveller traveller : travellers) {
            sanitizeTraveller(traveller);
        }
        if (user.getPhones() != null) {
            for (Phone phone : user.getPhones()) {
                sanitizePhones(phone);
            }
        }

        return user;
    }

    /**
     * Traveller en Server guarda como nacionalidad el oid del el país, pero en cliente se maneja el id de México (por ejemplo).
     * 
     * @param traveller
     */
    private void sanitizeTraveller(Traveller traveller) {
        if (traveller.getNationality() != null) {
            Repository<Country> countryRepository = AccountRepositoryManager.get().getRepositoryInstance(Country.class);
            // Looks up the server's nationality as a country OID. The first match's local id
            // replaces it. With no match, a warning is logged and the nationality is cleared.
            List<Country> countries = countryRepository.findByField(CountryColumns.OID.name(), traveller.getNationality());
            if (countries.isEmpty() == true) {
                // El país no se encontró en el repositorio de países.
                AbstractApplication.get().getExceptionHandler()
                        .logWarningException("The traveller nationality OID code: " + traveller.getNationality() + " wasn't found in the Country Repository");
                traveller.setNationality(null);
            } else {
                traveller.setNationality(countries.get(0).getId());
                // After remapping, the document type code is matched against the document types
                // stored for that country id. The first match is attached, and no match leaves the
                // document as it was.
                if (traveller.getNationality() != null && traveller.getDocument() != null && traveller.getDocument().getType() != null) {
                    Repository<DocumentType> documentTypeRepository = AccountRepositoryManager.get().getRepositoryInstance(DocumentType.class);
                    List<DocumentType> countryDocumentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(),
                            traveller.getNationality());
                    DocumentType travellerDocumentType = null;
                    for (DocumentType documentType : countryDocumentTypes) {
                        if (documentType.getCode().equals(traveller.getDocument().getType())) {
                            travellerDocumentType = documentType;
                            break;
                        }
                    }
                    if (travellerDocumentType != null) {
                        traveller.getDocument().setDocumentType(travellerDocumentType);
                    }
                }
            }
        }

    }

    /**
     * Maps a server social key to the local phone key. Unknown types are left as sent. addPhone
     * applies the reverse mapping before sending.
     */
    private void sanitizePhones(Phone phone) {

        PhoneType phoneType = PhoneType.findBySocialKey(phone.getType());
        if (phoneType != null) phone.setType(phoneType.getKey());


    }

    /**
     * Logs in with a Facebook user id and its access token; the answer carries the session tokens.
     */
    public LoginResponse sendFacebookLogin(String id, String accessToken) {
        return sendNetworkLogin(FACEBOOK, id, accessToken);
    }

    /**
     * Logs in with a Google account and its access token; the answer carries the session tokens.
     */
    public LoginResponse sendGoogleLogin(String id, String accessToken) {
        return sendNetworkLogin(GOOGLE, id, accessToken);
    }

    /**
     * POSTs to the network's login path with a JSON body of id, access_token and token_level.
     * LinkedHashMap keeps that insertion order.
     */
    private LoginResponse sendNetworkLogin(String network, String id, String accessToken) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, NETWORKS, network, LOGIN);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("access_token", accessToken);
        params.put("token_level", TOKEN_LVL_TWO);
        httpService.setBody(JsonMarshaller.marshall(params));
        // Goes through executeSafe, so the login request itself carries the current user's tokens
        // or those of a silent login.
        return executeSafe(httpService, new JsonObjectMapperParser(LoginResponse.class));
    }

    public Phone addPhone(String _id, String sessionToken, Phone phone, String _accessToken) {

        // Converts the local key to the server's social key. This changes the caller's Phone
        // object.
        PhoneType phoneType = PhoneType.findByKey(phone.getType());
        if (phoneType != null) phone.setType(phoneType.getSocialKey());

        BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, _id, PHONES);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        httpService.setBody(JsonMarshaller.marshall(phone));

        Phone remotePhone = executeSafe(httpService, new JsonObjectMapperParser(Phone.class));

        // The phone returned by the server is converted back to local keys.
        sanitizePhones(remotePhone);

        return remotePhone;
    }

    public void removePhone(String _id, String sessionToken, Phone phone, String _accessToken) {

        // DELETE on the user's phone by its id. The response is ignored.
        HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, _id, PHONES, phone.getId());

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);


        executeSafe(httpService);
    }

    /**
     * POSTs the address wrapped in AddAssociatedEmailParams and returns the Email the server
     * creates.
     */
    public Email addAssociatedEmail(String _id, String sessionToken, String emailToAssociate, String _accessToken) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, _id, EMAILS);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        AddAssociatedEmailParams addAssociatedEmailParams = new AddAssociatedEmailParams(emailToAssociate);
        httpService.setBody(JsonMarshaller.marshall(addAssociatedEmailParams));

        Email email = executeSafe(httpService, new JsonObjectMapperParser(Email.class));

        return email;
    }

    public void removeAssociatedEmail(String _id, String sessionToken, String emailToDelete, String _accessToken) {
        // The email to delete is passed as the last path segment.
        HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, _id, EMAILS, emailToDelete);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);


        executeSafe(httpService);
    }

    public void resendConfirmationEmail(String _id, String sessionToken, String emailId, String _accessToken) {
        // GET on the email's confirm path. The response is ignored.
        HttpService httpService = newGetService(MAPI_SOCIAL, USERS, _id, EMAILS, emailId, CONFIRM);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        executeSafe(httpService);

    }

    public Traveller addTraveller(String _id, String sessionToken, Traveller traveller, String _accessToken) {

        // Clonamos el objeto porque sino se rompe todo, el tema de los paises es que cliente los maneja con id y
        // Server con oid.
        Traveller travellerFixed = traveller.copy();
        travellerFixed.setId(traveller.getId());
        if (travellerFixed.getNationality() != null) {
            Repository<Country> countryRepository = AccountRepositoryManager.get().getRepositoryInstance(Country.class);
            // The nationality must exist in the local country repository, because its OID is read
            // without a null check.
            Country country = countryRepository.get(traveller.getNationality());
            travellerFixed.setNationality(country.getOid());
        }

        BodyEnclosingHttpService httpService;

        // A traveller without an id is posted to the passengers collection. One with an id is
        // posted to its own passenger path.
        if (traveller.getId() == null) {
            httpService = newPostService(MAPI_SOCIAL, USERS, _id, PASSENGERS);
        } else {
            httpService = newPostService(MAPI_SOCIAL, USERS, _id, PASSENGERS, traveller.getId());
        }

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        httpService.setBody(JsonMarshaller.marshall(travellerFixed));

        Traveller remoteTraveller = executeSafe(httpService, new JsonObjectMapperParser(Traveller.class));

        // The server's answer is converted back from OID to local country id and document type.
        sanitizeTraveller(remoteTraveller);

        return remoteTraveller;
    }

    /**
     * Posts the traveller as the user's personal info, with the same id-to-OID conversion as
     * addTraveller, and sanitizes the reply.
     */
    public Traveller addPersonalInfo(String _id, String sessionToken, Traveller traveller, String _accessToken) {

        // Clonamos el objeto porque sino se rompe todo, el tema de los paises es que cliente los maneja con id y Server con oid.
        Traveller travellerFixed = traveller.copy();
        travellerFixed.setId(traveller.getId());
        if (travellerFixed.getNationality() != null) {
            Repository<Country> countryRepository = AccountRepositoryManager.get().getRepositoryInstance(Country.class);
            Country country = countryRepository.get(traveller.getNationality());
            travellerFixed.setNationality(country.getOid());
        }

        BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, _id, PERSONAL_INFO);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        httpService.setBody(JsonMarshaller.marshall(travellerFixed));

        Traveller remoteTraveller = executeSafe(httpService, new JsonObjectMapperParser(Traveller.class));

        sanitizeTraveller(remoteTraveller);

        return remoteTraveller;
    }

    public void removeTraveller(String _id, String sessionToken, String travellerId, String _accessToken) {

        // DELETE on the passenger by id. The response is ignored.
        HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, _id, PASSENGERS, travellerId);

        httpService.addHeader(X_SESSION_TOKEN, sessionToken);
        httpService.addHeader(X_ACCESS_TOKEN, _accessToken);

        executeSafe(httpService);
    }

    /**
     * Cached GET of reservations keyed by AccountCache.RESERVATIONS under the given strategy.
     * Tokens come from the given user. There is no silent login and no retry, because executeSafe
     * is not used.
     */
    public ShortDetailReservationListResponse getReservations(IAccountUser user, CachingStrategy cachingStrategy) {

        HttpService webservice = newCachedGetService(AccountCache.RESERVATIONS, cachingStrategy, null, MAPI_SOCIAL, RESERVATIONS);
        webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
        webservice.addHeader(X_ACCESS_TOKEN, user.getAccessToken());
        // The user's id is the value of the users filter.
        webservice.addQueryParameter("users", user.getId());

        return (ShortDetailReservationListResponse) webservice.execute(new JsonObjectMapperParser(ShortDetailReservationListResponse.class));
    }

}
