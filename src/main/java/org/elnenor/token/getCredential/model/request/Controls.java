/*
 * Wrapper around a mutable list of CredAllowed entries that starts empty.
 */
package org.elnenor.token.getCredential.model.request;

import java.util.ArrayList;

import org.elnenor.token.network.model.CredAllowed;

public class Controls {
    /**
     * The field shares its type's name; the getter returns this same list, so additions through it
     * change this Controls.
     */
    public ArrayList<CredAllowed> CredAllowed = new ArrayList<>();

    public ArrayList<CredAllowed> getCredAllowed() {
        return CredAllowed;
    }

    public void setCredAllowed(ArrayList<CredAllowed> credAllowed) {
        CredAllowed = credAllowed;
    }
}
