/*
 * Build step: turns the route map src/main/assets/router.yaml into the Kryo file router.yaml.kryo
 * that RouterHelper reads from the assets (a LinkedHashMap written with Kryo.writeObject).
 * Run by pom.xml: java -cp <kryo, snakeyaml> build/RouterYamlToKryo.java <router.yaml> <router.yaml.kryo>
 */
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;

import org.yaml.snakeyaml.Yaml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the YAML route map at args[0] and writes it as Kryo to args[1]; both arguments are
 * required.
 */
public class RouterYamlToKryo {
    public static void main(String[] args) throws Exception {
        LinkedHashMap<String, Object> routes;
        try (InputStream in = new FileInputStream(args[0])) {
            Map<String, Object> loaded = new Yaml().load(in);
            // Copying keeps the YAML key order and makes the written class a LinkedHashMap. An
            // empty YAML file loads as null, and this constructor then throws
            // NullPointerException.
            routes = new LinkedHashMap<>(loaded);
        }
        try (Output out = new Output(new FileOutputStream(args[1]))) {
            // writeObject records no class name, so the reader must read the data back as a
            // LinkedHashMap.
            new Kryo().writeObject(out, routes);
        }
        System.out.println(routes.size() + " routes -> " + args[1]);
    }
}
