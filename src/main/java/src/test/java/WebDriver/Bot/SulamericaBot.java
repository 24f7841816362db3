/*
 * Automates a reimbursement request on a web portal through Chrome, driven as a JUnit test. Before
 * each test the browser opens and after it closes, both using the shared static driver. The test
 * reads its inputs from system properties and logs in. It fills the claim form, attaches the
 * receipt and ticks the matching beneficiary. It then submits and passes only if a protocol
 * element appears.
 */
package src.test.java.WebDriver.Bot;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

public class SulamericaBot {
    /**
     * Created in setUp before each test and quit in tearDown, so browser() depends on setUp having
     * run first.
     */
    static WebDriver driver;

    public SulamericaBot() {
    }

    @Before
    public void setUp() {
        System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
        driver = new ChromeDriver();
    }

    @Test
    public void browser() throws Exception {
        // Every input comes from a JVM system property such as -Durl=..., and an unset property
        // gives null here.
        String url = System.getProperty("url");
        String cpf = System.getProperty("cpf");
        String senha = System.getProperty("senha");
        String prestador = System.getProperty("prestador");
        String data = System.getProperty("data");
        String valor = System.getProperty("valor");
        String recibo = System.getProperty("recibo");
        String beneficiario = System.getProperty("beneficiario");
        // Gives up to 30 seconds for the waits after login, in the menus and on the final
        // confirmation.
        WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds(30));
        driver.get(url);
        driver.findElement(By.id("cpf")).sendKeys(cpf);
        driver.findElement(By.id("senha")).sendKeys(senha);
        driver.findElement(By.id("entrar")).click();
        wait.until(ExpectedConditions.elementToBeClickable(By.linkText("Reembolso")));
        driver.findElement(By.linkText("Reembolso")).click();
        wait.until(ExpectedConditions.elementToBeClickable(By.linkText("Solicitar reembolso")));
        driver.findElement(By.linkText("Solicitar reembolso")).click();
        wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("prestador")));
        driver.findElement(By.id("prestador")).sendKeys(prestador);
        driver.findElement(By.id("data")).sendKeys(data);
        driver.findElement(By.id("valor")).sendKeys(valor);
        driver.findElement(By.id("continuar")).click();
        // These steps use fixed two-second pauses rather than waits, so a slower page makes the
        // next findElement fail.
        Thread.sleep(2000);
        driver.findElement(By.id("recibo")).sendKeys(recibo);
        driver.findElement(By.id("anexar")).click();
        Thread.sleep(2000);
        driver.findElement(By.id("continuar-documentos")).click();
        Thread.sleep(2000);
        WebElement tabela = driver.findElement(By.id("beneficiarios"));
        List<WebElement> linhas = tabela.findElements(By.tagName("tr"));
        // Starts at 1 to skip the header row; every row whose first cell equals beneficiario
        // exactly is ticked, and if none match nothing is.
        for (int i = 1; i < linhas.size(); i++) {
            List<WebElement> colunas = linhas.get(i).findElements(By.tagName("td"));
            if (colunas.get(0).getText().equals(beneficiario)) {
                colunas.get(1).findElement(By.tagName("input")).click();
            }
        }
        String conta = driver.findElement(By.id("conta-beneficiario")).getText();
        // Uses the shown account text as the option label, and selectByVisibleText throws if no
        // option has that text.
        new Select(driver.findElement(By.id("conta"))).selectByVisibleText(conta);
        driver.findElement(By.id("declaro")).click();
        driver.findElement(By.id("enviar")).click();
        // Passes only if the protocol element becomes visible in time, and otherwise the wait
        // throws a TimeoutException.
        wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("protocolo")));
    }

    @After
    public void tearDown() {
        driver.quit();
    }
}
