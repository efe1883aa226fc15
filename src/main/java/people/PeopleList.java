package people;

import java.util.ArrayList;

/**
 * The people list as it is stored in the preferences (PF_PEOPLE_DETAILS).
 */
public class PeopleList {
    /**
     * Starts empty rather than null; setPeople replaces the list object itself.
     */
    private ArrayList<Contact> people = new ArrayList<>();

    public ArrayList<Contact> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<Contact> people) {
        this.people = people;
    }
}
