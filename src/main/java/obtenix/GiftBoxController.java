package obtenix;

import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Responsible for controlling the main user interface
 *
 */
public class GiftBoxController {

    private Gift model;
    private Observer view;

    /**
     * Constructs the Main controller
     */
    public GiftBoxController() {
        model = new Gift();
        view = new UserInterface(model, this);

        // The view is registered before the first change so it receives an initial notification.
        model.addObserver(view);

        model.setAllBoxesIdentical(true);
    }

    /**
     * Starts the program: creates the controller, and with it the gift and its window, on the
     * Swing event thread.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(GiftBoxController::new);
    }
}
