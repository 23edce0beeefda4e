/*
 * Gson type token that captures MyAccountModel for reflection-based deserialization.
 */
package account

import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.google.gson.reflect.TypeToken

class MyAccountTypeToken : TypeToken<MyAccountModel>()
