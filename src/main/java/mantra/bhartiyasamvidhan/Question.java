/*
 * Plain holder for one row of any of the content tables; each loader in SamvidhanDatabase fills
 * only the fields its query selects and leaves the rest at their defaults.
 */
package mantra.bhartiyasamvidhan;

public class Question {
	/**
	 * IndexScreen_2 copies categoryId into AppState.categoryId when a row is tapped.
	 */
	int id, categoryId;

	/**
	 * loadQuestions fills question and answer, loadMcq the question, four options and answer,
	 * loadQuestionById the title and text, and the title loaders only title.
	 */
	String title, answer, question, note, optionA, optionB, optionC, optionD, text;
	/**
	 * Set only by loadQuestionById, from the decrypted text.
	 */
	String lines[];

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLines(String lines[]) {
		this.lines = lines;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getText() {
		return text;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getAnswer() {
		return answer;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String[] getLines() {
		return lines;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOptionC() {
		return optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public String getNote() {
		return note;
	}

}
