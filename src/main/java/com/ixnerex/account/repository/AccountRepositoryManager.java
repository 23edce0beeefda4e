/*
 * Supplies the account module's SQLite repositories and schema upgrade steps to the shared
 * repository manager base. init must run before get, because get otherwise returns null. init
 * builds the singleton from the application object and registers it through the base class. The
 * three protected overrides provide the repository list, the ordered upgrade steps and the linked
 * manager names.
 */
package com.ixnerex.account.repository;

import android.support.annotation.Nullable;

import com.ixnerex.account.persistance.AccountCountryRepositoryFiller;
import com.ixnerex.account.persistance.AccountCurrencyRepositoryFiller;
import com.ixnerex.account.persistance.AccountDocumentTypeRepositoryFiller;
import com.ixnerex.account.repository.sqlite.BookingTransactionInformationRepository;
import com.ixnerex.account.repository.sqlite.CountryRepository;
import com.ixnerex.account.repository.sqlite.CurrencyRepository;
import com.ixnerex.account.repository.sqlite.specialrequest.SpecialRequestRepository;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepV190040300;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepV190050500;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepV190050600;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepV190050800;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepVCore12;
import com.ixnerex.account.repository.sqlite.user.CreditCardRepository;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeRepository;
import com.ixnerex.account.repository.sqlite.user.EmailRepository;
import com.ixnerex.account.repository.sqlite.user.PhoneRepository;
import com.ixnerex.account.repository.sqlite.user.TravellerRepository;
import com.ixnerex.account.repository.sqlite.user.UserRepository;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.RepositoryManager;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;

import java.util.ArrayList;
import java.util.List;

public class AccountRepositoryManager extends RepositoryManager{

	private static AccountRepositoryManager instance;

	/**
	 * Calling init again replaces the stored instance and registers the new one as well.
	 */
	public static void init() {
		instance = new AccountRepositoryManager();
		register(instance);
	}

	public static AccountRepositoryManager get() {
		return instance;
	}

	private AccountRepositoryManager() {
		// The application object must already exist, since the base constructor receives
		// AbstractApplication.get().
		super(AbstractApplication.get());
	}

	@Override
	@Nullable
	protected List<Repository<?>> createRepositories() {
		List<Repository<?>> repositories = new ArrayList<Repository<?>>();

		// Document types, countries and currencies each get a filler before they are added; the
		// other seven repositories have none set here.
		DocumentTypeRepository documentTypeRepository = new DocumentTypeRepository();
		documentTypeRepository.setRepositoryFiller(new AccountDocumentTypeRepositoryFiller());

		CountryRepository countryRepository = new CountryRepository();
		countryRepository.setRepositoryFiller(new AccountCountryRepositoryFiller());

		CurrencyRepository currencyRepository = new CurrencyRepository();
		currencyRepository.setRepositoryFiller(new AccountCurrencyRepositoryFiller());


		// Each call builds a new list of ten repositories in this fixed order: user data first,
		// then reference data, then special requests and booking transaction information.
		repositories.add(new UserRepository());
		repositories.add(new TravellerRepository());
		repositories.add(new EmailRepository());
		repositories.add(new PhoneRepository());
		repositories.add(new CreditCardRepository());
		repositories.add(documentTypeRepository);
		repositories.add(countryRepository);
		repositories.add(currencyRepository);
		repositories.add(new SpecialRequestRepository());
		repositories.add(new BookingTransactionInformationRepository());

		return repositories;
	}

	@Override
	@Nullable
	protected List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		// Each call returns a new list with the steps in insertion order; another step is added by
		// appending an instance here.
		List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
		upgradeSteps.add(new AccountUpgradesStepV190040300());
		upgradeSteps.add(new AccountUpgradesStepV190050500());
		upgradeSteps.add(new AccountUpgradesStepV190050600());
		upgradeSteps.add(new AccountUpgradesStepV190050800());
		upgradeSteps.add(new AccountUpgradesStepVCore12());
		return upgradeSteps;
	}

	@Override
	@Nullable
	protected List<String> getLinkedRepositoryManagerNames() {
		// This manager names no linked managers; the @Nullable annotation marks null as an
		// accepted return.
		return null;
	}
}
