package bramevia.live_wallpaper.photo_animation.exit.b;

/**
 * The comma-separated numbers of the apps that one ad list (exit, main or share) shows.
 */
public class AppNumbers {
    private String numbers;

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
