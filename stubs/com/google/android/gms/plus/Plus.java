package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import standin.ServicelessApi;
import standin.SignInAccount;

/**
 * Stands in for play-services-plus's Plus (Google+ sign-in). API is a real basement 8.4.0 Api whose client connects
 * without a service to bind (ServicelessApi): there is no sign-in service here, so it connects when the system property
 * calsalix.account names an account (SignInAccount) and otherwise fails with SIGN_IN_REQUIRED and no resolution.
 * PeopleApi and AccountApi answer with that account.
 */
public final class Plus {
	public static final Api<Api.ApiOptions.NoOptions> API = ServicelessApi.create("Plus.API",
			() -> SignInAccount.current() != null ? ConnectionResult.zzafB
					: new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null, SignInAccount.MISSING));

	public static final Scope SCOPE_PLUS_LOGIN = new Scope(Scopes.PLUS_LOGIN);

	public static final People PeopleApi = new People() {
		public Person getCurrentPerson(GoogleApiClient client) {
			final SignInAccount account = SignInAccount.current();
			// Never null here, unlike the library, which returns null when it has no person to
			// give.
			return new Person() {
				public String getId() {
					return account.id;
				}

				public String getDisplayName() {
					return account.name;
				}
			};
		}
	};

	public static final Account AccountApi = new Account() {
		public String getAccountName(GoogleApiClient client) {
			return SignInAccount.current().mail;
		}
	};

	private Plus() {
	}
}
