/*
 * Holds the content of one onboarding page as an immutable value: two image ids, paired titles and
 * descriptions, and a link. Equality, hashing and the string form all cover every field.
 */
package app.onboarding;

import java.util.Objects;

public final class OnBoardingItem {
    public final int orbitImage;
    public final int vertexImage;
    public final String orbitTitle;
    public final String vertexTitle;
    public final String orbitDescription;

    public final String vertexDescription;

    public final String link;

    /**
     * Every argument is stored as given with no checks, so null strings pass straight through.
     */
    public OnBoardingItem(int orbitImage, int vertexImage, String orbitTitle, String vertexTitle, String orbitDescription, String vertexDescription,
                          String link) {

        this.orbitImage = orbitImage;
        this.vertexImage = vertexImage;
        this.orbitTitle = orbitTitle;
        this.vertexTitle = vertexTitle;
        this.orbitDescription = orbitDescription;
        this.vertexDescription = vertexDescription;
        this.link = link;
    }

    /**
     * Fields are compared in declaration order, stopping at the first difference. Strings go
     * through Objects.equals, so two null values count as equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof OnBoardingItem)) {
            return false;
        } else {
            OnBoardingItem other = (OnBoardingItem) obj;
            if (this.orbitImage != other.orbitImage) {
                return false;
            } else if (this.vertexImage != other.vertexImage) {
                return false;
            } else if (!Objects.equals(this.orbitTitle, other.orbitTitle)) {
                return false;
            } else if (!Objects.equals(this.vertexTitle, other.vertexTitle)) {
                return false;
            } else if (!Objects.equals(this.orbitDescription, other.orbitDescription)) {
                return false;
            } else if (!Objects.equals(this.vertexDescription, other.vertexDescription)) {
                return false;
            } else {
                return Objects.equals(this.link, other.link);
            }
        }
    }

    public int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31. For example, orbitImage 1
        // and vertexImage 2 give (1*31+2)*31 = 1023 before the first title's hash is added.
        int result = (this.orbitImage * 31 + this.vertexImage) * 31;
        result = (result + this.orbitTitle.hashCode()) * 31;
        result = (result + this.vertexTitle.hashCode()) * 31;
        result = (result + this.orbitDescription.hashCode()) * 31;
        result = (result + this.vertexDescription.hashCode()) * 31;
        String link = this.link;
        // A null link contributes 0, which stays consistent with equals treating two null links as
        // equal.
        return result + (link == null ? 0 : link.hashCode());
    }

    public String toString() {
        int orbitImage = this.orbitImage;
        int vertexImage = this.vertexImage;
        String orbitTitle = this.orbitTitle;
        String vertexTitle = this.vertexTitle;
        String orbitDescription = this.orbitDescription;
        String vertexDescription = this.vertexDescription;
        String link = this.link;
        // Produces text such as OnBoardingItem(orbitImage=1, vertexImage=2, orbitTitle=...). Any
        // null string field is printed as null by StringBuilder.append.
        StringBuilder builder = new StringBuilder("OnBoardingItem(orbitImage=").append(orbitImage).append(", vertexImage=").append(vertexImage).append(", orbitTitle=");
        builder.append(orbitTitle).append(", vertexTitle=").append(vertexTitle).append(", orbitDescription=");
        builder.append(orbitDescription).append(", vertexDescription=").append(vertexDescription).append(", link=");
        return builder.append(link).append(")").toString();
    }
}
