package uml.api.bigdata.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.weibo.api.motan.config.ProtocolConfig;
import com.weibo.api.motan.config.RegistryConfig;
import com.weibo.api.motan.config.ServiceConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import uml.api.bigdata.BigDataApi;
import uml.api.bigdata.CommandApi;

/**
 * Stand-in server for the remote big-data and command servers: serves BigDataApiStandIn and
 * CommandApiStandIn over Motan on the port of the setting standin.port (8002 unless set), with the
 * device data of the JSON file that the setting standin.data names.
 */
public class StandInServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("standin.port", 8002);
        start(port, System.getProperty("standin.data"));
        System.out.println("Stand-in server serving on port " + port);
        Thread.currentThread().join();
    }

    /**
     * Starts serving; the returned task stops it.
     */
    public static Runnable start(int port, String dataFile) throws IOException {
        // decimals as Double: Hessian cannot write BigDecimal on Java 17 without opening java.math
        JSONObject data = (JSONObject) JSON.parse(Files.readString(Path.of(dataFile)),
                JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
        CommandApiStandIn commandApi = new CommandApiStandIn();
        ServiceConfig<CommandApi> commandService = export(CommandApi.class, commandApi, port);
        ServiceConfig<BigDataApi> bigDataService = export(BigDataApi.class, new BigDataApiStandIn(data, commandApi), port);
        return () -> {
            bigDataService.unexport();
            commandService.unexport();
        };
    }

    private static <T> ServiceConfig<T> export(Class<T> type, T implementation, int port) {
        ProtocolConfig protocol = new ProtocolConfig();
        protocol.setId("motan");
        protocol.setName("motan");
        RegistryConfig registry = new RegistryConfig();
        registry.setRegProtocol("local");
        registry.setName("standInRegistry");
        ServiceConfig<T> service = new ServiceConfig<>();
        service.setInterface(type);
        service.setRef(implementation);
        service.setProtocol(protocol);
        service.setRegistry(registry);
        service.setExport("motan:" + port);
        service.setShareChannel(true);
        service.export();
        return service;
    }
}
