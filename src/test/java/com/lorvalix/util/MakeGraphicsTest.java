/*
 * Runs MakeGraphics.service with the request attributes that chart sets, and checks the image it
 * both sends and saves.
 */
package com.lorvalix.util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakeGraphicsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	private HttpServletResponse response() throws Exception {
		HttpServletResponse response = mock(HttpServletResponse.class);
		// Every byte written to the response stream lands in sent, to be decoded afterwards.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				sent.write(b);
			}
		});
		return response;
	}

	@Test
	public void drawsTheChart() throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getAttribute("orgs")).thenReturn(new ArrayList<String>(Arrays.asList("1", "2")));
		when(request.getAttribute("names")).thenReturn(new ArrayList<String>(Arrays.asList("Sales", "Research")));
		when(request.getAttribute("scname")).thenReturn("Head");
		when(request.getAttribute("psid")).thenReturn("chart");
		// The real path points at the temporary folder, so the saved image lands under it at
		// userfiles/orgs/chart.jpg, chart being the psid.
		when(request.getRealPath("")).thenReturn(folder.getRoot().getPath());
		new MakeGraphics().service(request, response());
		// Both the sent bytes and the saved file must decode as images.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(sent.toByteArray())));
		assertNotNull(ImageIO.read(new File(folder.getRoot(), "userfiles/orgs/chart.jpg")));
	}

	@Test
	public void writesNothingWithoutOrgs() throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// With an empty names list and no orgs, the service must not even ask for the output
		// stream.
		when(request.getAttribute("names")).thenReturn(new ArrayList<String>());
		HttpServletResponse response = response();
		new MakeGraphics().service(request, response);
		verify(response, never()).getOutputStream();
	}
}
