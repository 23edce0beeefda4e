/*
 * Root of the home screen payload. It holds the ordered module list, a formattable title, the
 * user's mobile profile and the promotion banners. Equality and hashing cover all four parts, so
 * two loads of the home screen compare equal only when every module, the title, the profile and
 * the banners match by value, down through HomeModuleItem, HomeFormattableLabel and
 * HomeMobileProfile.
 */
package com.ixnerex.home.domain;

import com.ixnerex.home.domain.promotions.PromotionsBannerList;

import java.io.Serializable;
import java.util.List;

public class HomeContent implements Serializable {

	private List<HomeModuleItem> modules;
	private HomeFormattableLabel title;
	private HomeMobileProfile mobileProfile;
    private PromotionsBannerList banners;
	
	public List<HomeModuleItem> getModules() {
		return modules;
	}
	public void setModules(List<HomeModuleItem> modules) {
		this.modules = modules;
	}
	public HomeFormattableLabel getTitle() {
		return title;
	}
	public void setTitle(HomeFormattableLabel title) {
		this.title = title;
	}
	public HomeMobileProfile getMobileProfile() {
		return mobileProfile;
	}
	public void setMobileProfile(HomeMobileProfile mobileProfile) {
		this.mobileProfile = mobileProfile;
	}

    public PromotionsBannerList getBanners() {
        return banners;
    }

    public void setBanners(PromotionsBannerList banners) {
        this.banners = banners;
    }

    /**
     * Every field is read through its getter and dereferenced on this side, so this object's
     * modules, title, profile and banners must all be non-null before it is compared. Any subclass
     * instance passes the instanceof check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeContent)) return false;

        HomeContent that = (HomeContent) o;

        if (!getModules().equals(that.getModules())) return false;
        if (!getTitle().equals(that.getTitle())) return false;
        if (!getMobileProfile().equals(that.getMobileProfile())) return false;
        return getBanners().equals(that.getBanners());

    }

    /**
     * Hashes the same four fields in the same order as equals, so every field must be non-null
     * here too.
     */
    @Override
    public int hashCode() {
        int result = getModules().hashCode();
        result = 31 * result + getTitle().hashCode();
        result = 31 * result + getMobileProfile().hashCode();
        result = 31 * result + getBanners().hashCode();
        return result;
    }
}
