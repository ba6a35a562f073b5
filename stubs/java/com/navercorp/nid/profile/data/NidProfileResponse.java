// Stand-in of the Naver login SDK's NidProfileResponse (only what the Naver provider uses): the
// profile and its id.
package com.navercorp.nid.profile.data;

public final class NidProfileResponse {
    private final Profile profile;

    public NidProfileResponse(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    public static final class Profile {
        private final String id;

        public Profile(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
