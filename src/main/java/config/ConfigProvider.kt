package config

import app.core2.BaseApplication
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileBadge
import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeTitle
import session.UserEligibility

/**
 * Maps the home service's model onto what the native home draws: the header's background,
 * search button, cart and "more" content, and the profile block built from the title for the
 * current login state (texts by their string-resource keys, the badge tinted by the member's tier).
 */
class ConfigProvider {

    fun map(model: HomeDomainModel?, loyalty: Loyalty?): HomeDto {
        val header = model?.header ?: return HomeDto()
        return HomeDto(
            background = header.background,
            profileUser = header.title?.let { profile(it, loyalty) },
            searchButton = header.searchButton,
            cart = header.cart,
            contentView = header.more,
        )
    }

    private fun profile(title: HomeTitle, loyalty: Loyalty?): HomeProfileUserDto {
        val logged = UserEligibility.isLoggedIn()
        val greeting = if (logged) title.loggedInGreeting ?: text(title.greetingKey) else text(title.greetingKey)
        return HomeProfileUserDto(
            isLogged = logged,
            greeting = greeting ?: title.default,
            pictureUrl = title.avatarImg,
            avatarPlaceholder = title.default,
            subtitlePrefix = text(title.subtitleBoldPrefixKey),
            subtitleSuffix = loyalty?.points ?: text(title.subtitleTextKey),
            badge = title.badgeImg?.let { HomeProfileBadge(it, loyalty?.tierCode?.bgColor, null, loyalty?.tierCode?.imageTintColor) },
            actions = if (logged) title.loggedInActions else title.loggedOutActions,
        )
    }

    /** The app's string resource of [key]; null for no key or an unresolved one. */
    private fun text(key: String?): String? = key?.let { BaseApplication.instance.settings.stringResources.resolveOptional(it) }
}
