/**
 * Every array shares the language index, and the screen reads only index 0. Each DOG_NAMES row
 * holds one name per menu button, in button order.
 */
public interface MenuStrings {

	// indexed by language

	public static final String[] EXIT_LABELS = { "Exit", "Quiter", "Ausgang",
			"Salir", "Uscire" };

	// indexed by language, same order as EXIT_LABELS
	public static final String[] STOP_LABELS = { "Stop", "Arreter", "Stoppen",
			"Parar", "Arrestare" };
	
	// first index is the language, second the dog size
	public static final String[][] DOG_NAMES =
	{
		{
				"Small Dog",
				"Medium Dog",
				"Big Dog"
			},
			{
				"Petit chien",
				"Chien moyen",
				"Grand chien"
			},
			{
				"Kleiner Hund",
				"Mittlerer Hund",
				"Grosser Hund"
			},
			{
				"Peque\u0144o Perro",
				"Perro medio",
				"Perro Grande",
			},
			{
				"Piccolo Cane",
				"Cane medio",
				"Grande Cane",
			}		
	};

}
