package com.it.naijadating;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in backend (stubs/server) once per test run, with fresh data and the tests' seed, unless a server
 * already answers on its port; it is stopped when the run ends.
 */
public final class StandInServer {

	public static final int PORT = 3000;
	private static boolean started;
	private static Process process;

	private StandInServer() {
	}

	public static synchronized void start() throws Exception {
		if (started || answers()) {
			started = true;
			return;
		}
		ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js");
		builder.environment().put("PORT", String.valueOf(PORT));
		builder.environment().put("SEED", new File("src/test/resources/seed.json").getAbsolutePath());
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File("target/stand-in-server.log"));
		final Process server = builder.start();
		process = server;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.destroy();
			}
		});
		for (int i = 0; i < 200 && !answers(); i++) {
			Thread.sleep(50);
		}
		if (!answers()) {
			throw new IllegalStateException("the stand-in server did not start: see target/stand-in-server.log");
		}
		started = true;
	}

	/** Stops the server this run started, for a test of the app with its server down; start() brings it back fresh. */
	public static synchronized void stop() throws Exception {
		if (process == null) {
			throw new IllegalStateException("the stand-in server was not started by this run");
		}
		process.destroy();
		process.waitFor();
		process = null;
		started = false;
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", PORT), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
