import print.Print_Etikette;

/**
 * Prints one A4 sheet of honey jar labels with sample values: the print dialog opens, and on
 * "Print" the sheet is printed. Run from the project folder, where images/kantone/orginal holds
 * the canton logo.
 */
public class HonigEtikette {

    public static void main(String[] args) {
        new Print_Etikette().PrintEtikette("Hans Muster", "Bienenweg 1", "3000 Bern", "12", "031 123 45 67",
                "Dezember 2028", "Bl\u00FCtenhonig", "500 g", "Bern", "helvetica", "210 x 45 selbstklebend", "1");
    }
}
