package popup;

/**
 * Holds one presented flag, with a setter and a matching getter.
 */
public interface PopUpPresenter {
    void setPopUpBeingPresented(boolean isPresented);
    boolean isPopUpBeingPresented();
}
